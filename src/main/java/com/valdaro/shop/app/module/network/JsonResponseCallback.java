package com.valdaro.shop.app.module.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base callback for JSON replies that carry a "state" field; subclasses only see onSuccess or
 * onError, and both always run on the main thread.
 */
public abstract class JsonResponseCallback implements Callback {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private boolean reloginEnabled = true;

    public void setContext(Context context) {
        this.context = context;
    }

    // response received: parse "state" and dispatch the result on the main thread
    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        try {
            final String bodyString = response.body().string();
            JSONObject json = new JSONObject(bodyString);
            final String state=json.getString("state");
            // "0000" is the only state treated as success; the whole raw body, not the parsed
            // object, goes to onSuccess.
            if(state.equals("0000")){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(bodyString);
                    }
                });
            } else{
                final String msg=json.getString("msg");
                // Both branches post the same onError call, so reloginEnabled has no effect on
                // what the subclass receives.
                if(state.equals("500011")&&reloginEnabled){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(state,msg);
                        }
                    });
                }else{
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(state,msg);
                        }
                    });
                }
            }
        }catch (final JSONException e2){
            // A body that is not JSON, or lacks "state" or "msg", ends here and goes to onError
            // with state "1000", as an I/O failure does.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError("1000", e2.getMessage());
                }
            });
            e2.printStackTrace();
        }
    }

    // request failed with an I/O error
    @Override
    public void onFailure(Call call, final IOException ex) {
        // Network failures reach onError with state "1000", so subclasses cannot tell them apart
        // from a server reply using that state.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError("1000", ex.getMessage());//1000 is the error code reported for I/O failures
            }
        });
    }

    public abstract void onSuccess(String jsonString);

    public abstract void onError(String state, String message);

}
