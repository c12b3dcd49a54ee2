package com.qualatec.twschool.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    public void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void setAnchorView(View view);

    public void setEnabled(boolean enabled);

    /**
     * Takes no timeout; show(int) is the timed form.
     */
    public void show();

    /**
     * Show the controller, hiding it again after the given timeout.
     * 
     * @param timeout
     */
    public void show(int timeout);

    /**
     * Remove the controller from the screen.
     */
    public void hide();

    public boolean isShowing();

    public void showOnce(View view);

}
