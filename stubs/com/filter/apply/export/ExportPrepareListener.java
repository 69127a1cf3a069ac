// Stand-in for the movie engine's export starter (com.filter.apply.export.ExportPrepareListener): once
// the first segment is prepared, runs the export on the exporter's handler.
package com.filter.apply.export;

import android.os.Handler;

import com.filter.apply.segment.MovieSegment;

public class ExportPrepareListener implements MovieSegment.OnPrepareListener {
    private VideoExporter exporter;
    private MovieSegment segment;
    private Handler handler;
    private VideoExporter.OnExportListener exportListener;

    public ExportPrepareListener(VideoExporter exporter, MovieSegment segment, Handler handler, VideoExporter.OnExportListener exportListener) {
        this.exporter = exporter;
        this.segment = segment;
        this.handler = handler;
        this.exportListener = exportListener;
    }

    @Override
    public void onPrepared(MovieSegment prepared) {
        // One export per preparation
        segment.setPrepareListener(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                exporter.export(exportListener);
            }
        });
    }
}
