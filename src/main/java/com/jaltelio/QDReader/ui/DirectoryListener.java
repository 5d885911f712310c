package com.jaltelio.QDReader.ui;

/**
 * Implements DirectoryCallback for DirectoryActivity, holding the activity it was created for.
 */
final class DirectoryListener
    implements DirectoryCallback
{
    final DirectoryActivity activity;

    DirectoryListener(DirectoryActivity directoryActivity)
    {
        super();
        activity = directoryActivity;
    }

}
