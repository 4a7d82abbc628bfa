/**
 * Every test runs with real drawing (maps are checked by the pixels they draw), in one Robolectric
 * sandbox: tests in another sandbox would load a second copy of the campus server on the same port.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.zalmevex.yb.hhxy;

import org.robolectric.annotation.GraphicsMode;
