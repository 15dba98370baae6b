/*
 * Animation type ids grouped by thousands: 1xxx enter and exit fades and diffusion, 2xxx loop and
 * loading, 3xxx scan, 4xxx particles, 5xxx generating, 6xxx loading diffusion. Source retention
 * drops the annotation from class files, while the int constants are compiled into callers.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$ANIMATION_TYPE {
    int DIFFUSION_IN = 1003;  // 扩散动画
    int ALPHA_ENTER = 1001;  // 外扩出去动画
    int ALPHA_EXIT = 1002;
    int FOREGROUND_ALPHA_ENTER = 1004;  //前景模糊，前景颜色
    int FOREGROUND_ALPHA_EXIT = 1005;
    int SCAN_ENTER = 3001;
    int SCAN_EXIT = 3002;
    int LOOP = 2000;
    int LOADING = 2001;
    int EXIT_LOADING = 2002;
    int INPUT_BOX_PARTICLE_ENTER = 4001;   //粒子
    int INPUT_BOX_PARTICLE_EXIT = 4002;
    int WAVE_SCAN_PARTICLE_ENTER = 4003;   //浪潮-通常包含前景粒子
    int WAVE_SCAN_PARTICLE_EXIT = 4004;

    int ENTER_GENERATING = 5001;   //生成中
    int GENERATING = 5002;  //生成中循环动画
    int EXIT_GENERATING = 5003;

    int LOADING_DIFFUSION_GENERATION = 6001;  //发散生成
    int LOADING_DIFFUSION_DISAPPEAR = 6002;  //发散消失
    int LOADING_DIFFUSION_CANCEL = 6003;  //惯性取消
}
