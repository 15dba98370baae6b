/*
 * Holds one age and gender estimate as a status code plus four floats, all public and mutable. An
 * instance is either zeroed through clean() or filled field by field from raw values or from
 * another instance, so one object can be reused across results. toString renders every field as
 * comma-separated name:value pairs.
 */
package com.renlario.anccar.sdk;

public class AncCarAgeGenderResult {
    public int ret;
    public float age;
    public float gender;
    public float maleGenderpProbability;
    public float femaleGenderpProbability;

    /**
     * Starts from the all-zero state that clean() defines, so ret is 0.
     */
    public AncCarAgeGenderResult() {
        this.clean();
    }

    public AncCarAgeGenderResult(final int ret, final float age, final float gender, final float maleGenderpProbability, final float femaleGenderpProbability) {
        this.copyFrom(ret, age, gender, maleGenderpProbability, femaleGenderpProbability);
    }

    /**
     * Overwrites every field without validation, so any float, NaN included, is kept as given.
     */
    public void copyFrom(final int ret, final float age, final float gender, final float maleGenderpProbability, final float femaleGenderpProbability) {
        this.ret = ret;
        this.age = age;
        this.gender = gender;
        this.maleGenderpProbability = maleGenderpProbability;
        this.femaleGenderpProbability = femaleGenderpProbability;
    }

    public void clean() {
        this.ret = 0;
        this.age = 0.0f;
        this.gender = 0.0f;
        this.maleGenderpProbability = 0.0f;
        this.femaleGenderpProbability = 0.0f;
    }

    /**
     * Copies field by field; a null src throws NullPointerException at the first read, before any
     * field changes.
     */
    public void copyFrom(final AncCarAgeGenderResult src) {
        this.ret = src.ret;
        this.age = src.age;
        this.gender = src.gender;
        this.maleGenderpProbability = src.maleGenderpProbability;
        this.femaleGenderpProbability = src.femaleGenderpProbability;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",age:" + age + ",gender:" + gender + ",maleGenderpProbability:" + maleGenderpProbability + ",femaleGenderpProbability:" + femaleGenderpProbability;
    }
}
