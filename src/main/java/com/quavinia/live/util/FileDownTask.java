/*
 * Single shared registry that starts AsynFileDown loaders keyed by URL. It holds them through soft
 * references, so an entry may be cleared under memory pressure and then a fresh loader is started.
 */
package com.quavinia.live.util;

import com.quavinia.live.util.AsynFileDown.FileCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class FileDownTask {
	private  Map<String,SoftReference<AsynFileDown>> caches;
	private static FileDownTask uniqueInstance=null;
	public static FileDownTask getInstance(){
		if(uniqueInstance==null){
			uniqueInstance=new FileDownTask();
		}
		return uniqueInstance;
	}
	public FileDownTask(){
		caches=new HashMap<String, SoftReference<AsynFileDown>>();

	}
	public void loadFileAsyn(final String path,final FileCallback callback){
		if(caches.containsKey(path)&&caches.get(path).get()!=null){
			SoftReference<AsynFileDown> rf=caches.get(path);
			AsynFileDown loader=rf.get();
			// A loader without a task has ended. It leaves the cache, and then either reports its
			// finished DownInfo at once or a new loader restarts the download.
			if(loader.getTask()==null){
				caches.remove(path);
				if(loader.getDown()!=null){
					callback.loadFile(loader.getDown());
				}else{
					addTask(path, callback);
				}

			}else{

				// While the loader is still running, the newest callback replaces the old one, so
				// progress goes to the latest caller.
				loader.getTask().callback=callback;
			}

		}else{
			addTask(path, callback);
		}
	}
	private void addTask(final String path,final FileCallback callback){
		AsynFileDown loader=new AsynFileDown();
		loader.startFileAsyn(path, callback);
		caches.put(path, new SoftReference<AsynFileDown>(loader));
	}
	
}
