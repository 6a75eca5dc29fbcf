/*
 * Stand-in for the app's backend server (the real one can't be had): the route table.
 */
package server;

import java.util.HashMap;

/**
 * Routes keyed by path ("/cms/collect.do") or, where two hosts share a path with different
 * meanings, by host and path ("service1.example/cms/collect.do"). Host and path beat path. A
 * host and folder ("www.example/download/") takes the files in that folder that nothing else takes.
 */
public class Routes {

	private HashMap<String, Answer> mRoutes = new HashMap<String, Answer>();

	public void add(String path, Answer answer) {
		mRoutes.put(path, answer);
	}

	public void add(String host, String path, Answer answer) {
		mRoutes.put(host + path, answer);
	}

	public Answer find(String host, String path) {
		Answer answer = mRoutes.get(host + path);
		if (answer == null) {
			answer = mRoutes.get(path);
		}
		if (answer == null) {
			answer = mRoutes.get(host + path.substring(0, path.lastIndexOf('/') + 1));
		}
		return answer;
	}
}
