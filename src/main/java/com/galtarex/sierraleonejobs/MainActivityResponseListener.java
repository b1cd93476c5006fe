package com.galtarex.sierraleonejobs;

import d2.q_2;

/**
 * The server reply is cast to a String and not used.
 */
public final class MainActivityResponseListener implements q_2.b_2 {
    @Override
    public final void a(Object response) {
        String myResponse = (String)response;
    }
}
