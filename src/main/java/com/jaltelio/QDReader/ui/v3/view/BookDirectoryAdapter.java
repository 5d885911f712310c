/*
 * Adapter for the online book's chapter directory that reads all its data live from
 * BookDirectoryView. Chapters come from the activity's list, or from reversedChapters when
 * descending, and the volumes define the groups. getGroupIndex maps a chapter to its volume by
 * volumeCode, and the header methods show that volume's name.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterEntry;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.view.BaseHeaderAdapter;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

/**
 * The online book's chapters grouped by volume, each with its state: downloaded, free to download,
 * to buy, or rented (in term or expired). In edit mode each row can be selected.
 */
final class BookDirectoryAdapter extends BaseHeaderAdapter {
	final BookDirectoryView view;
	boolean locked;
	boolean hasHeader;

	BookDirectoryAdapter(BookDirectoryView view) {
		this.view = view;
		grouped = true;
	}

	/**
	 * getCount and getItem both go through this, so every position refers to the list in its
	 * current sort order.
	 */
	private ArrayList chapters() {
		return view.descending ? view.reversedChapters : view.activity.chapters;
	}

	public final int getCount() {
		return chapters() == null ? 0 : chapters().size();
	}

	public final Object getItem(int position) {
		return chapters().get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView) {
		View row = convertView;
		ChapterItemHolder holder;
		// A row is inflated only when there is nothing to recycle; its holder is stored as the
		// tag, so later calls skip findViewById.
		if (row == null) {
			row = view.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
			holder = new ChapterItemHolder();
			holder.titleView = (TextView) row.findViewById(R.id.txtChapterName);
			holder.statusView = (TextView) row.findViewById(R.id.txtIsDownload);
			holder.timeView = (TextView) row.findViewById(R.id.txtUpdateTime);
			holder.groupView = (TextView) row.findViewById(R.id.bookdirectory_qd_group);
			holder.itemLayout = (LinearLayout) row.findViewById(R.id.bookdirectory_qd_item);
			holder.checkBox = (CheckBox) row.findViewById(R.id.cbx);
			row.setTag(holder);
		} else {
			holder = (ChapterItemHolder) row.getTag();
		}
		ChapterItem chapter = (ChapterItem) getItem(position);
		holder.titleView.setText(chapter.chapterName);
		// Downloaded wins. Otherwise a VIP chapter with a positive expiredTime shows leasing while
		// expiredTime is ahead of now in milliseconds, and expired after that. Any other chapter
		// shows the buy icons or the download icon, depending on isVip.
		if (chapter.isDownloaded == 1) {
			holder.statusView.setText(view.completeIcon);
		} else if (chapter.isVip == 1 && chapter.expiredTime > 0) {
			holder.statusView.setText(chapter.expiredTime > System.currentTimeMillis() ? view.leasingText : view.expiredText);
		} else {
			holder.statusView.setText(chapter.isVip == 1 ? view.buyDownloadIcons : view.downloadIcon);
		}
		holder.timeView.setText(chapter.updateTime > 0 ? DateFormatter.formatDate(chapter.updateTime) : "");
		holder.checkBox.setVisibility(view.editMode ? View.VISIBLE : View.GONE);
		// Checked only in edit mode, and only when findChapterIndex finds the chapter's id.
		holder.checkBox.setChecked(view.editMode && BookDirectoryView.findChapterIndex(view, chapter.chapterId) >= 0);
		// In descending order the row position is mapped through reversedIndexOf before it is
		// compared with currentChapterIndex.
		int index = view.descending ? BookDirectoryView.reversedIndexOf(view, position) : position;
		holder.itemLayout.setSelected(index == view.currentChapterIndex);
		return row;
	}

	public final int getGroupIndex(int position) {
		String code = ((ChapterItem) getItem(position)).volumeCode;
		for (int i = 0; view.volumes != null && i < view.volumes.size(); i++) {
			// A null volumeCode is matched as the empty string; a chapter matching no volume, or
			// any chapter while volumes is null, falls into group 0.
			if (((ChapterEntry) view.volumes.get(i)).volumeCode.equals(code == null ? "" : code)) {
				return i;
			}
		}
		return 0;
	}

	protected final void updateGroupHeader(View row, int position, boolean showGroup) {
		TextView group = (TextView) row.findViewById(R.id.bookdirectory_qd_group);
		group.setVisibility(showGroup ? View.VISIBLE : View.GONE);
		group.setText(groupName(position));
	}

	public final void applyHeaderAlpha(View headerView, int position, int alpha) {
		TextView group = (TextView) headerView.findViewById(R.id.bookdirectory_qd_group);
		group.setText(groupName(position));
		// Alpha 0 to 255 is scaled to the view's 0 to 1 range; for example, 128 gives about 0.5.
		headerView.setAlpha(alpha / 255f);
	}

	public final int getPositionForGroup(int groupIndex) {
		// Linear scan that returns the first position whose chapter is in the group, or -1 if
		// there is none; each step calls getGroupIndex, which itself scans the volumes.
		for (int i = 0; i < getCount(); i++) {
			if (getGroupIndex(i) == groupIndex) {
				return i;
			}
		}
		return -1;
	}

	private String groupName(int position) {
		// With no volumes the name is empty; otherwise getGroupIndex always returns a valid index
		// into volumes, falling back to 0.
		return view.volumes == null || view.volumes.isEmpty() ? "" : ((ChapterEntry) view.volumes.get(getGroupIndex(position))).chapterName;
	}
}
