// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime), which
// Android's build tools add to a desugared app and no registry serves: prints a throwable's stack
// trace, as Throwable.printStackTrace does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
