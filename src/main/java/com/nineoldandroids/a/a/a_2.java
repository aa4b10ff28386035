/*
 * Emulates a view's vertical translation on platforms that lack native transform properties, by
 * attaching a zero-length, fill-after Animation to the view. The static factory hands out one
 * instance per view. The setter records the new value and invalidates the part of the parent
 * covered by the old and new bounds. On each draw, applyTransformation rebuilds the transform from
 * the stored pivot, rotation, scale and translation fields and applies the stored alpha with it.
 * The view is held weakly, so each method checks it before use.
 */
package com.nineoldandroids.a.a;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class a_2 extends Animation
{
	// true on API levels below 11, where views have no native transform properties
	public static final boolean a = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

	/**
	 * Holds one instance per view; the weak keys let a collected view drop its entry.
	 */
	private static final WeakHashMap<View, a_2> b = new WeakHashMap<View, a_2>();

	// the animated view
	private final WeakReference<View> c;
	
	  /**
	   * Produces the 3D rotation part of the matrix; save and restore bracket each use so
	   * rotations do not build up between calls.
	   */
	  private final Camera d = new Camera();
	  // pivot X and Y, used when e is set
	  private float g;
	  private float h;
	  private boolean e;
	  // translation X and Y
	  private float n;
	  private float o;
	  // rotation around X, Y and Z
	  private float i;
	  private float j;
	  private float k;
	  // alpha and scale X and Y
	  private float f = 1F;
	  private float l = 1F;
	  private float m = 1F;

	  /**
	   * Scratch bounds from before the change (p), bounds from after it (q), and a scratch matrix,
	   * reused on every setter call.
	   */
	  private final RectF p = new RectF();
	  private final RectF q = new RectF();
	  private final Matrix r = new Matrix();
	
	public static a_2 a(View view)
	{
		a_2 result = b.get(view);
		// A cached instance is reused only while it is still the view's animation by reference; if
		// another animation replaced it or it was cleared, a fresh one is made and attached.
		if(result == null || result != view.getAnimation())
		{
			result = new a_2(view);
			b.put(view, result);
		}
		return result;
	}
	
	  private a_2(View view) 
	  {
	    // Zero duration with fill-after keeps the final transformation applied after the animation
	    // ends, so the stored fields act as a lasting transform.
	    setDuration(0);
	    setFillAfter(true);
	    view.setAnimation(this);
	    c = new WeakReference<View>(view);
	  }
	
	  public final float a()
	  {
	      return o;
	  }

	  public final void a(float translationY) 
	  {
	      // An equal value skips both the update and the invalidation.
	      if (this.o == translationY)
	          return;

	      View view = c.get();
	      // Bounds are taken before the field changes, so p holds the area where the view was last
	      // drawn.
	      if (view != null)
	          a(p, view);

	      this.o = translationY;

	      // invalidate the union of the old and the new bounds
	      if ((view = c.get()) != null && view.getParent() != null) 
	      {
	          final RectF dirtyRect = this.q;
	          a(dirtyRect, view);
	          dirtyRect.union(p);
	          ((View) view.getParent()).invalidate((int)Math.floor(dirtyRect.left), (int)Math.floor(dirtyRect.top), (int)Math.ceil(dirtyRect.right), (int)Math.ceil(dirtyRect.bottom));
	      }
	  }

	  /**
	   * Computes the drawn rectangle in parent coordinates: the local size is mapped through the
	   * current transform, then shifted by the layout position, and any edge pair that comes out
	   * reversed is swapped. Example: a 100x50 view at left 10, top 20 with translation Y 30 maps
	   * to 0,30,100,80 and then to 10,50,110,100.
	   */
	  private void a(RectF bounds, View view) 
	  {
	      bounds.set(0, 0, view.getWidth(), view.getHeight());
	      final Matrix matrix = r;
	      matrix.reset();
	      a(matrix, view);
	      matrix.mapRect(bounds);
	      bounds.offset(view.getLeft(), view.getTop());
	      if (bounds.right < bounds.left) 
	      {
	          final float f = bounds.right;
	          bounds.right = bounds.left;
	          bounds.left = f;
	      }
	      if (bounds.bottom < bounds.top) 
	      {
	          final float f = bounds.top;
	          bounds.top = bounds.bottom;
	          bounds.bottom = f;
	      }
	  }

	  /**
	   * Writes the transform as rotation about the pivot, then scale, then translation. The pivot
	   * defaults to the centre unless e is set. The caller supplies the starting matrix.
	   */
	  private void a(Matrix matrix, View view) 
	  {
	      final float width = view.getWidth();
	      final float height = view.getHeight();
	      final boolean hasPivots = e;

	      final float pX = hasPivots ? g : width / 2F;
	      final float pY = hasPivots ? h : height / 2F;
 	      final float rX = i;
	      final float rY = j;
	      final float rZ = k;
 	      final boolean hasRotation = !(rX == 0 && rY == 0 && rZ == 0);

	      if(hasRotation)
	      {
	          final Camera camera = this.d;
	          camera.save();
	          camera.rotateX(rX);
	          camera.rotateY(rY);
	          camera.rotateZ(-rZ);
	          camera.getMatrix(matrix);
	          camera.restore();

	          // Moving the pivot to the origin before the rotation and back after it turns the
	          // view about the pivot.
	          matrix.preTranslate(-pX, -pY);
	          matrix.postTranslate(pX, pY);
	      }
 	      float sX = l;
	      float sY = m;
	      final boolean hasScale = !(sX == 1.0F && sY == 1.0F);

	      if(hasScale)
	      {
	          matrix.postScale(sX, sY);
	          // Scaling happened about the origin; this shift makes the pivot the fixed point.
	          // Example: width 100, pivot 50, scale 2 gives -(0.5)*(200-100) = -50, so x=50 maps
	          // to 100 and then back to 50.
	          final float sPX = -(pX / width) * ((sX * width) - width);
	          final float sPY = -(pY / height) * ((sY * height) - height);
	          matrix.postTranslate(sPX, sPY);
	      }

	      // Translation comes last, so it is neither scaled nor rotated.
	      matrix.postTranslate(n, o);
	  }
	
	/**
	 * interpolatedTime is ignored because the result depends only on the stored fields; the matrix
	 * is built directly into the Transformation.
	 */
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t)
	{
		final View v = c.get();
		if(v != null)
		{
			t.setAlpha(f);
			a(t.getMatrix(), v);
		}
	}
}
