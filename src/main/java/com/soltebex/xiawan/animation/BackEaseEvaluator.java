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
    public final Object evaluate(float fraction, Object startValue, Object endValue)
    {
        Float start = (Float)startValue;
        Float end = (Float)endValue;
        // fraction * progress / progress cancels out, so t = fraction - 1. Example: fraction = 0.5
        // gives t = -0.5 and a factor of 1.0877, overshooting by about 8.8% of the distance.
        // fraction = 0 gives 0, and fraction = 1 gives 1.
        fraction *= progress;
        float from = start.floatValue();
        float delta = end.floatValue() - start.floatValue();
        float t = fraction / progress - 1.0F;
        return Float.valueOf(((t * 2.70158F + 1.70158F) * (t * t) + 1.0F) * delta + from);
    }
    
    public final void setProgress(float progress)
    {
        this.progress = progress;
    }
}
