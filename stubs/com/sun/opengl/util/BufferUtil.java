/*
 * STAND-IN, not JOGL: JOGL 1.1's BufferUtil.newByteBuffer, a direct buffer in native order.
 */
package com.sun.opengl.util;

import com.jogamp.common.nio.Buffers;

import java.nio.ByteBuffer;

public class BufferUtil {
	public static ByteBuffer newByteBuffer(int numElements) {
		return Buffers.newDirectByteBuffer(numElements);
	}
}
