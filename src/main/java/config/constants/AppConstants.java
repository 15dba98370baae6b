/*
 * Holds a key-encryption version string and a random offset chosen once when the class loads.
 */
package config.constants;

import java.util.Random;

public class AppConstants {

    /**
     * 密钥加密版本
     */
    public static final String version = String.valueOf(1);

    /**
     * 随机偏移量，取值范围 17 到 27
     */
    public static final int randomOffset = 17 + new Random().nextInt(11);
}
