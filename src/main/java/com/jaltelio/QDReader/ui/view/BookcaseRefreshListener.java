package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

/**
 * Pull-to-refresh callbacks for one shelf. A toast is shown at the start, an update runs only when
 * the controller reports one is needed, and the shelf is reloaded at the end.
 */
final class BookcaseRefreshListener implements RefreshListener {
    final BookcaseThumbView outer;

    BookcaseRefreshListener(BookcaseThumbView thumbView) {
        outer = thumbView;
    }

    @Override
    public final void onRefreshStart() {
        BaseActivity activity = outer.activity;
        activity.toast.showToast(activity,
                "开始更新" + outer.bookcaseInfo.name,
                Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRefreshCheck() {
        if (outer.config.needsUpdate(outer.bookcaseInfo))
            outer.config.startUpdate(outer.bookcaseInfo);
    }

    /**
     * The query runs before updateEmptyView, so the empty state reflects the new rows. A
     * SyncBookCase event is then logged with the shelf id.
     */
    @Override
    public final void onRefreshEnd() {
        outer.loadBooks();
        outer.updateEmptyView();
        outer.notifyAdapter();
        BaseActivity activity = outer.activity;
        String name = outer.bookcaseInfo.name;
        activity.toast.showToast(activity,
                "【" + name + "】作品更新信息获取完毕",
                Toast.LENGTH_SHORT);
        outer.activity.logEvent("", "", "", "SyncBookCase",
                outer.bookcaseInfo.id + "",
                outer.activity.user.name);
    }
}
