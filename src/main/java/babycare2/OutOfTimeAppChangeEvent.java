package babycare2;

// SKELETON-P3
public class OutOfTimeAppChangeEvent {
}
