// Stand-in for the vendor's com.vooleglib.VooleGLib: starts a file as a process and ends, by file
// name, the processes it started itself. stdin stays a pipe, stdout is dropped (the device
// stand-in prints the screen there), stderr goes to this process's stderr.
package com.vooleglib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VooleGLib {

	private static final Map<String, List<Process>> started = new HashMap<String, List<Process>>();

	/** Starts the file at path; returns its pid, or -1 when it can't start. */
	public static synchronized int execute(String path) {
		try {
			Process p = new ProcessBuilder(path)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.redirectError(ProcessBuilder.Redirect.INHERIT)
					.start();
			String name = new File(path).getName();
			List<Process> list = started.get(name);
			if (list == null) {
				list = new ArrayList<Process>();
				started.put(name, list);
			}
			list.add(p);
			return (int) p.pid();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** Ends the processes started under the file name name (and what they started), no others. */
	public static synchronized void killExe(String name) {
		List<Process> list = started.remove(name);
		if (list == null) {
			return;
		}
		for (Process p : list) {
			p.descendants().forEach(ProcessHandle::destroy);
			p.destroy();
			try {
				if (!p.waitFor(3, TimeUnit.SECONDS)) {
					p.destroyForcibly().waitFor(3, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
