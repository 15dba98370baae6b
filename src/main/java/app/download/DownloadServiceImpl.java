package app.download;

// SKELETON-P3
public class DownloadServiceImpl {
}
