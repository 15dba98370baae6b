/*
 * Holds an expression estimate, one expression value and seven per-category probabilities, with a
 * status code. Values arrive as a flat float array whose first eight slots map in a fixed order to
 * the fields, or are copied from another instance; clean() zeroes everything. All fields are
 * public, so callers may refill or reset one object repeatedly.
 */
package com.renlario.anccar.sdk;

public class AncCarExpressionResult {
    public int ret;
    public float expression;
    public float happyExpressionProbability;
    public float neutralExpressionProbability;
    public float sadExpressionProbability;
    public float confusedExpressionProbability;
    public float fearExpressionProbability;
    public float surpriseExpressionProbability;
    public float angryExpressionProbability;

    /**
     * Begins zeroed through clean().
     */
    public AncCarExpressionResult() {
        this.clean();
    }

    public AncCarExpressionResult(final int ret, final float[] value) {
        this.copyFrom(ret, value);
    }

    /**
     * Reads exactly indices 0 to 7 as expression, then happy, neutral, sad, confused, fear,
     * surprise and angry; extra entries are ignored. A shorter array throws
     * ArrayIndexOutOfBoundsException partway: a 5-element array fills ret and the first five
     * fields, then throws at index 5.
     */
    public void copyFrom(final int ret, final float[] value) {
        this.ret = ret;
        this.expression = value[0];
        this.happyExpressionProbability = value[1];
        this.neutralExpressionProbability = value[2];
        this.sadExpressionProbability = value[3];
        this.confusedExpressionProbability = value[4];
        this.fearExpressionProbability = value[5];
        this.surpriseExpressionProbability = value[6];
        this.angryExpressionProbability = value[7];
    }

    public void clean() {
        this.ret = 0;
        this.expression = 0.0f;
        this.happyExpressionProbability = 0.0f;
        this.neutralExpressionProbability = 0.0f;
        this.sadExpressionProbability = 0.0f;
        this.confusedExpressionProbability = 0.0f;
        this.fearExpressionProbability = 0.0f;
        this.surpriseExpressionProbability = 0.0f;
        this.angryExpressionProbability = 0.0f;
    }

    /**
     * Copies all nine fields by value; a null src throws before anything is written.
     */
    public void copyFrom(final AncCarExpressionResult src) {
        this.ret = src.ret;
        this.expression = src.expression;
        this.happyExpressionProbability = src.happyExpressionProbability;
        this.neutralExpressionProbability = src.neutralExpressionProbability;
        this.sadExpressionProbability = src.sadExpressionProbability;
        this.confusedExpressionProbability = src.confusedExpressionProbability;
        this.fearExpressionProbability = src.fearExpressionProbability;
        this.surpriseExpressionProbability = src.surpriseExpressionProbability;
        this.angryExpressionProbability = src.angryExpressionProbability;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",expression:" + expression + ",happyExpressionProbability:" + happyExpressionProbability + ",neutralExpressionProbability:" + neutralExpressionProbability + ",sadExpressionProbability:" + sadExpressionProbability + ",confusedExpressionProbability:" + confusedExpressionProbability + ",fearExpressionProbability:" + fearExpressionProbability + ",surpriseExpressionProbability:" + surpriseExpressionProbability + ",angryExpressionProbability:" + angryExpressionProbability;
    }
}
