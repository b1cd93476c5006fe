package com.galtarex.sierraleonejobs;

import x2.c_2;

/**
 * Ad callbacks deliberately left empty.
 */
public final class JobSummaryAdListener extends c_2 {
    @Override
    public final void a() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void M() {
    }
}
