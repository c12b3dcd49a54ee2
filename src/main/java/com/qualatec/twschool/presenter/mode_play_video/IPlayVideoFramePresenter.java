/*
 * Declares the contract that a video-playback presenter fulfils for its screen. It covers playback
 * state, player callbacks, stream and line selection, notes marked on the seek bar, answer cards
 * and chat speaking, and showing or hiding the status overlays. Implementations keep the play
 * status, position, duration and seek-bar drag flag behind paired getters and setters, so the view
 * and other collaborators read one shared state. The lifecycle pair init and unInit brackets the
 * rest. Request methods such as sendRequestPlayInfoData have matching handle methods that take the
 * raw response string.
 */
package com.qualatec.twschool.presenter.mode_play_video;

import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.bean.mode_play_video.PlayPlanInfoResult;

import java.util.List;

public interface IPlayVideoFramePresenter {

    void handlePlayVideo();

    void updatePlayerViewHight();

    void init();

    void writeNote(int interval);

    void setRebackView(boolean rebackView);

    void setPlayStatus(int playStatus);

    void setPlayDuration(int duration);

    void setPlayPosition(int position);

    void removeUpdateProgressMsg();

    void parsePlayType();

    void sendRequestPlayInfoData();

    void closeSpeakDialog();

    void switchToPortrait();

    void switchToLancscape();

    void premitScreenClose();

    void forbidScreenClose();

    void onPlayerError();

    void onPlayerPrepared();

    void onPlayerCompletion();

    /**
     * Receives the player's info code unchanged so the implementation can branch on it.
     */
    void onPlayerInfo(int what);

    void resposeGroupChatExpress(boolean allowSpeak, boolean hasPoint);

    /**
     * Takes a delay in milliseconds; removeUpdateProgressMsg is its counterpart for cancelling a
     * pending update.
     */
    void sendUpdateProgressMsg(int timeMillis);

    /**
     * The int selects an entry by index, matched by getCurrentDefinitionIdx and
     * getCurrentCdnLineIdx for reading back the current choice.
     */
    void handlePlayUrl(int position);

    void switchVideoLine(int position);

    void handlePauseOrStart();

    void handleDefinitionOptionStatus();

    void handleCDNLine(String info);

    void handleRequestPlayInfoDataSuccess(String responseInfo);

    void handleVideoRePlay();

    void handleShowPlayStreamOption();

    void resposeSpeak();

    void getFlower();

    void unInit();

    void showToSpeakDialog();

    void showAnswerCardFragment();

    void updateAnsCardHight();

    void showGiftOperation();

    void showComment();

    /**
     * The three stream getters expose the entity lists held inside the result returned by
     * getPlanInfoReselt.
     */
    List<PlayPlanInfoResult.StreamEntity> getStreamList();

    List<PlayPlanInfoResult.HlsEntity> getHlsList();

    PlayPlanInfoResult getPlanInfoReselt();

    List<PlayPlanInfoResult.RtmpEntity> getRtmpList();

    String getThumbsImagPathByUrl(String imagUrl);

    int getMyRankNum();

    int getMyGoodNum();

    boolean isLiveBroadcast();

    int getCurrentDefinitionIdx();

    int getCurrentCdnLineIdx();

    int getPlayDuration();

    String getTeacherId();

    String getCourseId();

    String getClassId();

    void requestNoteList(String pageid, String questionId);

    int getPlayPosition();

    int getPlayStatus();

    /**
     * This overload takes a whole list of notes, while the next one takes a single note;
     * deletePointToSeekBar takes a list as well.
     */
    void addPointToSeekBar(List<PlayerNoteListResult.ResultEntity.ItemsEntity> tempNoteList);

    void addPointToSeekBar(PlayerNoteListResult.ResultEntity.ItemsEntity noteTemp);

    void deletePointToSeekBar(List<PlayerNoteListResult.ResultEntity.ItemsEntity> itemsList);

    /**
     * Paired with setSeekbarDragStatus so the drag flag can be shared between the seek bar and the
     * progress updates.
     */
    boolean getSeekbarDragStatus();

    void setSeekbarDragStatus(boolean seekbarDragStatus);

    void hideAnswerCardFragment();

    boolean getAnswerCardStatus();

    void hidePlayerStatusLoadingView();

    void hidePlayerStatusLoadingFailedView();

    void hidePlayerStatusFirstLoadingView();

    void hidePlayerStatusFinishedView();

    void hidePlayerStatusErrorView();

    void showPlayerStatusLoadingView();

    void showPlayerStatusLoadingFailedView();

    void showPlayerStatusFirstLoadingView();

    void showPlayerStatusFinishedView();

    void showPlayerStatusSignalQuitView();

    void showPlayerStatusErrorView(String errorString);

    void backOpration();

    void showNoteList(String pageID, String courseId, int flag, int type, PlayerNoteListResult.ResultEntity.ItemsEntity itemsEntityData);

    /**
     * Holds one note between setBeforeSeekToPlayerNote and a later read; it may be null before any
     * set.
     */
    PlayerNoteListResult.ResultEntity.ItemsEntity getBeforeSeekToPlayerNote();

    void setBeforeSeekToPlayerNote(PlayerNoteListResult.ResultEntity.ItemsEntity itemsEntityNoteBeforSeekTo);

    boolean isApplyCourse();

    List<PlayerNoteListResult.ResultEntity.ItemsEntity> getNoteList();

    String getNoticeBody();

    void showNotice(String noticeContent);

    void processRedPacket();

    /**
     * Both toggles return a boolean instead of void, so a caller can tell whether the panel
     * changed.
     */
    boolean moreSettingShow();

    boolean moreSettingHide();

    void teacherInfoShow();

    void teacherInfoHide();

    void showAnswerCardIcon();

    void hideAnswerCardIcon();

}
