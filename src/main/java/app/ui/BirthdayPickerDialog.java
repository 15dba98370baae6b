package app.ui;

// SKELETON-P3
public class BirthdayPickerDialog {
}
