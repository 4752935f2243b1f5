/*
 * Returns two floats for a model name: 1000 and 0.8 by default, or 1000 and 0.7 for "M9" in any
 * letter case.
 */
package com.ixdevo.android.device;

public class ModelConfig
{
    public static float[] getModelParams(String model)
    {
        float[] rp = new float[2];
        rp[0] = 1e3f;
        rp[1] = 0.8f;
        if (model.equalsIgnoreCase("M9"))
        {
            rp[0] = 1e3f;
            rp[1] = 0.7f;
        }
        return rp;
    }
}
