package remind;

/**
 * Names of the health remind reasons, as reported with the remind events.
 */
public final class RemindReasonManager {
    private static final RemindReasonManager INSTANCE = new RemindReasonManager();

    private RemindReasonManager() {
    }

    public static RemindReasonManager getInstance() {
        return INSTANCE;
    }

    /**
     * The reason of a remind type, e.g. 10 gives "rest"; an unknown type gives "unknown".
     */
    public String getReasonName(int type) {
        switch (type) {
            case 10:
                return "rest";
            case 20:
                return "distance";
            case 30:
                return "lying";
            case 40:
                return "yield";
            case 41:
                return "wrynick";
            case 42:
                return "rise";
            case 50:
                return "walk";
            case 60:
                return "shake";
            case 70:
                return "light_low";
            case 71:
                return "light_high";
            default:
                return "unknown";
        }
    }
}
