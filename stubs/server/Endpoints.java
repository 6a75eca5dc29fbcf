/*
 * Stand-in for the app's backend server (the real one can't be had): a group of endpoints.
 */
package server;

/**
 * A group of endpoints (one file per area of the app), listed in StubServer.GROUPS.
 */
public interface Endpoints {

	void register(Routes routes, Store store);
}
