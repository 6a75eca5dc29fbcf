/*
 * Stand-in for the app's backend server (the real one can't be had): one endpoint's answer.
 */
package server;

/**
 * Answers one request. The result is sent with status 200: a String or JsonElement as UTF-8
 * text, a byte[] as it is. A null result is sent as 404, which the app reads as a network
 * exception.
 */
public interface Answer {

	Object answer(Call call) throws Exception;
}
