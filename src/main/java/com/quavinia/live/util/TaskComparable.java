/*
 * Orders download tasks newest first, so a larger creation time sorts earlier. For example, a task
 * created at 200 comes before one at 100, and equal times compare equal.
 */
package com.quavinia.live.util;

import java.util.Comparator;

/**
 * 
 * 按创建时间排序下载任务的比较器
 *
 */
public class TaskComparable implements Comparator<AsynFileDown.Task>{

  @Override
  public int compare(AsynFileDown.Task object1, AsynFileDown.Task object2) {
      int result =0;
      if(object1.time < object2.time){
          result = 1;
      }else if(object1.time > object2.time){
          result = -1;
      }else {
          result = 0;
      }
      return result;
  }
}
