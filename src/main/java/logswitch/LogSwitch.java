package logswitch;

// SKELETON-P3
public class LogSwitch {
}
