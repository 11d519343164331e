/*
 * Holds a depth-only render target: a framebuffer whose only attachment is a depth texture, so a
 * scene drawn between beginRender and endRender leaves its depths in that texture for later
 * sampling through bind. The width and height given to the constructor fix the size of the
 * texture, the renderbuffer and the viewport used while rendering.
 */
package demo.texture;

import javax.media.opengl.GL;

public class ShadowMap {
    
    protected int width, height, fbo, depthBuffer, texture;
    
    public ShadowMap(GL gl, int width, int height) {
        this.width = width;
        this.height = height;
        
        int[] handle = new int[1];
        gl.glGenFramebuffersEXT(1, handle, 0);
        fbo = handle[0];
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, fbo);
        
        gl.glGenRenderbuffersEXT(1, handle, 0);
        depthBuffer = handle[0];
        gl.glBindRenderbufferEXT(GL.GL_RENDERBUFFER_EXT, depthBuffer);
        gl.glRenderbufferStorageEXT(GL.GL_RENDERBUFFER_EXT, GL.GL_DEPTH_COMPONENT24, this.width, this.height);
        
        gl.glGenTextures(1, handle, 0);
        texture = handle[0];
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
        // Null data allocates 24-bit depth storage without filling it; the depth pass writes it.
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_DEPTH_COMPONENT24, this.width, this.height, 0, GL.GL_DEPTH_COMPONENT, GL.GL_UNSIGNED_INT, null);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
        // When sampled, the stored depth is returned as luminance, so the same value appears in
        // the red, green and blue channels.
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_DEPTH_TEXTURE_MODE, GL.GL_LUMINANCE);
        
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
        
        gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT, GL.GL_TEXTURE_2D, texture, 0);
        
        // With no colour attachment the framebuffer must draw no colour; this is set while the
        // framebuffer is bound, so it becomes part of that framebuffer's state.
        gl.glDrawBuffer(GL.GL_NONE);
        
        int status = gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT);
        if (status == GL.GL_FRAMEBUFFER_COMPLETE_EXT) {
            System.out.println("FBO complete");
        } else {
            System.out.println("FBO _in_complete!");
        }
        
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
        gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
    }
    
    public void beginRender(GL gl) {
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, fbo);
        
        // Saves the viewport so endRender can restore the caller's size after rendering at
        // shadow-map resolution.
        gl.glPushAttrib(GL.GL_VIEWPORT_BIT);
        gl.glViewport(0, 0, width, height);
    }
    
    public void endRender(GL gl) {
        // Pops the viewport before returning to the window framebuffer; each call must pair with
        // one beginRender.
        gl.glPopAttrib();
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
    }
    
    public void bind(GL gl) {
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
    }
    
    public void delete(GL gl) {
        int[] handle = new int[] { fbo };
        gl.glDeleteFramebuffersEXT(1, handle, 0);
        handle[0] = depthBuffer;
        gl.glDeleteRenderbuffersEXT(1, handle, 0);
        handle[0] = texture;
        gl.glDeleteTextures(1, handle, 0);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
    
}
