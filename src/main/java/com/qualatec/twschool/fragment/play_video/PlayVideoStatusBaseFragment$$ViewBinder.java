/*
 * Fills the status-overlay fields of a PlayVideoStatusBaseFragment, or of a subclass, from an
 * inflated view tree, and clears them again. bind looks up twenty-one ids one by one and assigns
 * each result to the field of the same name. unbind sets those same twenty-one fields back to
 * null, so the fragment no longer holds views from a destroyed layout. bind must run before any
 * code reads these fields, and the list here must stay in step with the @Bind declarations in the
 * fragment: a bound field with no pair of lines here stays null.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

/**
 * The bound T extends the base fragment, so the same binder serves the landscape and portrait
 * subclasses, whose fields are all inherited.
 */
public class PlayVideoStatusBaseFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.play_video.PlayVideoStatusBaseFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up in source through the Finder and then cast to the type of the field it
     * is assigned to. The quoted text names that field in the exception thrown when the id is
     * absent or the view has another type. Every id must therefore exist in whatever layout the
     * subclass inflates, and binding stops at the first one that fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local is reused for every lookup; castView takes its result type from the
        // assignment target, so here it yields a ViewGroup and on the next pair a TextView.
        view = finder.findRequiredView(source, R.id.view_play_video_error, "field 'view_play_video_error'");
        target.view_play_video_error = finder.castView(view, R.id.view_play_video_error, "field 'view_play_video_error'");
        view = finder.findRequiredView(source, R.id.tv_play_video_error_status, "field 'tv_play_video_error_status'");
        target.tv_play_video_error_status = finder.castView(view, R.id.tv_play_video_error_status, "field 'tv_play_video_error_status'");
        view = finder.findRequiredView(source, R.id.iv_play_video_error_status, "field 'iv_play_video_error_status'");
        target.iv_play_video_error_status = finder.castView(view, R.id.iv_play_video_error_status, "field 'iv_play_video_error_status'");
        view = finder.findRequiredView(source, R.id.view_play_video_finish, "field 'view_play_video_finish'");
        target.view_play_video_finish = finder.castView(view, R.id.view_play_video_finish, "field 'view_play_video_finish'");
        view = finder.findRequiredView(source, R.id.tv_play_video_finish_info, "field 'tv_play_video_finish_info'");
        target.tv_play_video_finish_info = finder.castView(view, R.id.tv_play_video_finish_info, "field 'tv_play_video_finish_info'");
        view = finder.findRequiredView(source, R.id.ll_play_video_finish_live_broadcast_tip, "field 'll_play_video_finish_live_broadcast_tip'");
        target.ll_play_video_finish_live_broadcast_tip = finder.castView(view, R.id.ll_play_video_finish_live_broadcast_tip, "field 'll_play_video_finish_live_broadcast_tip'");
        view = finder.findRequiredView(source, R.id.tv_play_video_finish_rank, "field 'tv_play_video_finish_rank'");
        target.tv_play_video_finish_rank = finder.castView(view, R.id.tv_play_video_finish_rank, "field 'tv_play_video_finish_rank'");
        view = finder.findRequiredView(source, R.id.tv_play_video_finish_good, "field 'tv_play_video_finish_good'");
        target.tv_play_video_finish_good = finder.castView(view, R.id.tv_play_video_finish_good, "field 'tv_play_video_finish_good'");
        view = finder.findRequiredView(source, R.id.ib_play_video_finish_replay, "field 'ib_play_video_finish_replay'");
        target.ib_play_video_finish_replay = finder.castView(view, R.id.ib_play_video_finish_replay, "field 'ib_play_video_finish_replay'");
        view = finder.findRequiredView(source, R.id.ib_play_video_finish_commit, "field 'ib_play_video_finish_commit'");
        target.ib_play_video_finish_commit = finder.castView(view, R.id.ib_play_video_finish_commit, "field 'ib_play_video_finish_commit'");
        view = finder.findRequiredView(source, R.id.ib_play_video_finish_apply, "field 'ib_play_video_finish_apply'");
        target.ib_play_video_finish_apply = finder.castView(view, R.id.ib_play_video_finish_apply, "field 'ib_play_video_finish_apply'");
        view = finder.findRequiredView(source, R.id.view_play_video_first_loading, "field 'view_play_video_first_loading'");
        target.view_play_video_first_loading = finder.castView(view, R.id.view_play_video_first_loading, "field 'view_play_video_first_loading'");
        view = finder.findRequiredView(source, R.id.iv_play_video_first_loading, "field 'iv_play_video_first_loading'");
        target.iv_play_video_first_loading = finder.castView(view, R.id.iv_play_video_first_loading, "field 'iv_play_video_first_loading'");
        view = finder.findRequiredView(source, R.id.tv_play_video_first_loading_content, "field 'tv_play_video_first_loading_content'");
        target.tv_play_video_first_loading_content = finder.castView(view, R.id.tv_play_video_first_loading_content, "field 'tv_play_video_first_loading_content'");
        view = finder.findRequiredView(source, R.id.view_play_video_loading, "field 'view_play_video_loading'");
        target.view_play_video_loading = finder.castView(view, R.id.view_play_video_loading, "field 'view_play_video_loading'");
        view = finder.findRequiredView(source, R.id.view_play_video_loading_failed, "field 'view_play_video_loading_failed'");
        target.view_play_video_loading_failed = finder.castView(view, R.id.view_play_video_loading_failed, "field 'view_play_video_loading_failed'");
        // The reload button is typed as ImageButton in the fragment, so a different widget under
        // this id in the layout makes castView throw.
        view = finder.findRequiredView(source, R.id.btn_play_video_loading_failed_reload, "field 'btn_play_video_loading_failed_reload'");
        target.btn_play_video_loading_failed_reload = finder.castView(view, R.id.btn_play_video_loading_failed_reload, "field 'btn_play_video_loading_failed_reload'");
        view = finder.findRequiredView(source, R.id.view_play_video_quit, "field 'view_play_video_quit'");
        target.view_play_video_quit = finder.castView(view, R.id.view_play_video_quit, "field 'view_play_video_quit'");
        view = finder.findRequiredView(source, R.id.tv_play_video_quit_status, "field 'tv_play_video_quit_status'");
        target.tv_play_video_quit_status = finder.castView(view, R.id.tv_play_video_quit_status, "field 'tv_play_video_quit_status'");
        view = finder.findRequiredView(source, R.id.tv_play_video_quit_btn, "field 'tv_play_video_quit_btn'");
        target.tv_play_video_quit_btn = finder.castView(view, R.id.tv_play_video_quit_btn, "field 'tv_play_video_quit_btn'");
        // go_back is bound like the overlay views, but the fragment also changes its visibility on
        // every status show or hide broadcast.
        view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
        target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    }

    /**
     * Nulls the same fields in the same order as bind and touches nothing else, so listeners and
     * the fragment's broadcast receiver are left for the fragment to release.
     */
    @Override public void unbind(T target) {
        target.view_play_video_error = null;
        target.tv_play_video_error_status = null;
        target.iv_play_video_error_status = null;
        target.view_play_video_finish = null;
        target.tv_play_video_finish_info = null;
        target.ll_play_video_finish_live_broadcast_tip = null;
        target.tv_play_video_finish_rank = null;
        target.tv_play_video_finish_good = null;
        target.ib_play_video_finish_replay = null;
        target.ib_play_video_finish_commit = null;
        target.ib_play_video_finish_apply = null;
        target.view_play_video_first_loading = null;
        target.iv_play_video_first_loading = null;
        target.tv_play_video_first_loading_content = null;
        target.view_play_video_loading = null;
        target.view_play_video_loading_failed = null;
        target.btn_play_video_loading_failed_reload = null;
        target.view_play_video_quit = null;
        target.tv_play_video_quit_status = null;
        target.tv_play_video_quit_btn = null;
        target.go_back = null;
    }
}
