package com.soltebex.xiawan.animation;

import android.animation.TypeEvaluator;

public final class BackEaseEvaluator 
implements TypeEvaluator
{
	float progress;
    private final float overshootTension;
    
    public BackEaseEvaluator()
    {
    	overshootTension = 1.70158F;
        progress = 0.0F;
    }

    // ease-out curve that overshoots the end value before settling
    public final Object evaluate(float f, Object obj, Object obj1)
    {
        Float float1 = (Float)obj;
        Float float2 = (Float)obj1;
        // f * progress / progress cancels out, so t = f - 1. Example: f = 0.5 gives t = -0.5 and a
        // factor of 1.0877, overshooting by about 8.8% of the distance. f = 0 gives 0, and f = 1
        // gives 1.
        f *= progress;
        float f3 = float1.floatValue();
        float f1 = float2.floatValue() - float1.floatValue();
        float f2 = f / progress - 1.0F;
        return Float.valueOf(((f2 * 2.70158F + 1.70158F) * (f2 * f2) + 1.0F) * f1 + f3);
    }
    
    public final void setProgress(float f)
    {
        progress = f;
    }
}
