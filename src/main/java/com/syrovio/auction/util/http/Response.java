/*
 * Callers subclass it and override handleResult; the dialog may be null, onStart is reachable only
 * from Http's package, and onFinish dismisses only a dialog still showing.
 */
package com.syrovio.auction.util.http;

import android.app.ProgressDialog;

import org.json.JSONObject;

/**
 * What to do with a request's answer. Every method runs on the main thread: onSuccess (which
 * hands the JSON to handleResult) for an answer, then onFinish, which also runs after a failure.
 * The dialog, when there is one, shows while the request runs.
 */
public class Response {
	private ProgressDialog pd;

	public Response(ProgressDialog pd) {
		this.pd = pd;
	}

	void onStart() {
		if (pd != null) {
			pd.show();
		}
	}

	public void onSuccess(JSONObject json) {
		handleResult(json);
	}

	public void handleResult(JSONObject json) {
	}

	public void onFinish() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
