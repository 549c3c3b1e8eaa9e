package be.dorvalix.mira.android.model;

public enum Status {
    Unknown, InMaintenance, CheckedOut, CheckedOutAndInMaintenance, BulkEmpty
}
