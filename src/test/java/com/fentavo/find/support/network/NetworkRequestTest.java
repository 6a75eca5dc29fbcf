/*
 * Sends real requests through NetworkManager to StubServer, which each test starts after creating
 * ApplicationManager. send clears mAnswered, sends the request, then spins the main looper in 10
 * ms steps until the listener stores the request. Result fields are read only after that callback.
 * The three tests cover a GET, a signed POST, and a path the server has no answer for.
 */
package com.fentavo.find.support.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.os.Looper;

import com.fentavo.find.management.application.ApplicationManager;
import com.fentavo.find.support.network.request.GetTempUserIdRequest;
import com.fentavo.find.support.network.request.SendCommentRequest;

import server.StubServer;

/**
 * The app's requests reach the backend stand-in through the hosts setting of the build, over
 * http and https, and a path it can't answer comes back as a network exception.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {

	/**
	 * Set by the listener to the request it was called back for; null until then.
	 */
	private NetworkRequest mAnswered;

	private NetworkListener mListener = new NetworkListener() {
		@Override
		public void onNetworkCallback(NetworkRequest request) {
			mAnswered = request;
		}
	};

	@Before
	public void startServer() {
		ApplicationManager.createInstance(RuntimeEnvironment.getApplication());
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private void send(NetworkRequest request) throws InterruptedException {
		mAnswered = null;
		NetworkManager.getInstance().sendNetworkRequest(request);
		// At most 1000 rounds of 10 ms each, about ten seconds, before the identity check fails.
		for (int i = 0; i < 1000 && mAnswered == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Identity, not equality: the callback must be for this very request.
		assertTrue(mAnswered == request);
	}

	@Test
	public void httpGetIsParsed() throws Exception {
		GetTempUserIdRequest request = new GetTempUserIdRequest(mListener);
		request.setTmpuserid("A0000041F2C3B7");
		send(request);
		assertFalse(request.isNetworkException());
		// The server answers this tmpuserid with id 9001.
		assertEquals(9001, request.getId());
	}

	@Test
	public void signedHttpsPostIsParsed() throws Exception {
		SendCommentRequest request = new SendCommentRequest(mListener);
		request.setType(7);
		request.setGroupId(201);
		request.setUserId(1002);
		// The content is passed already percent-encoded.
		request.setContent("%E5%A5%BD%E7%9C%8B");
		request.setX(1401000000000L);
		// setX and setY get the same time value; setY turns it into the signature.
		request.setY(1401000000000L);
		send(request);
		assertFalse(request.isNetworkException());
		assertTrue(request.getSuccess());
	}

	@Test
	public void unansweredPathIsNetworkException() throws Exception {
		NetworkRequest request = new NetworkRequest();
		// A path the server does not answer; the listener is still called, with the exception flag
		// set.
		request.setUrl("http://uc.findapp.example/no-such-endpoint");
		request.setListener(mListener);
		send(request);
		assertTrue(request.isNetworkException());
	}
}
