package com.galtarex.sierraleonejobs;

import d2.q_2;
import d2.u_2;

/**
 * Request failures are ignored; nothing is shown to the user.
 */
public final class JobSummaryErrorListener implements q_2.a_2 {
    @Override
    public final void a(u_2 error)
    {
    }
}
