package com.jaltelio.QDReader.Game.service;

final class DownloadStarter implements Runnable {
	final GameDownLoadService service;
    private final DownloadTaskInfo taskInfo;

    DownloadStarter(GameDownLoadService service, DownloadTaskInfo taskInfo) {
        this.service = service;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void run() {
        // Requests JSON from the URL built by buildReportUrl for this task and reads it as UTF-8.
        GameDownLoadService.getDownloader(this.service).requestJson(GameDownLoadService.buildReportUrl(taskInfo), "UTF-8");
    }
}
