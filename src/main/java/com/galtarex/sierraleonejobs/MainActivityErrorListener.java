package com.galtarex.sierraleonejobs;

import d2.q_2;
import d2.u_2;

/**
 * Failures sending the notification status are ignored.
 */
public final class MainActivityErrorListener implements q_2.a_2 {
    @Override
    public final void a(u_2 error)
    {
    }
}
