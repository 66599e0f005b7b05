package com.ly.sdk.notice;

/** What an announcement shows: a notice text, or the face photo page. */
public enum AnnouncementType {
    NOTICE,
    /**
     * Passed to the show and click callbacks so that the two kinds can be told apart.
     */
    FACE_PHOTO
}
