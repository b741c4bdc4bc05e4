/*
 * Tracks onboarding progress as an index into a fixed list of step ids and stores both the index
 * and the per-step completion flags through AppSettings. markStepAndAdvance maps a position to its
 * id and sets that step's flag. advanceProgress then walks forward from the stored index past each
 * completed step, saves where it stops, and reports it to analytics. completeStep and
 * isStepComplete map ids 0 to 3 onto AppSettings flags, and any other id never counts as complete.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;

import java.util.ArrayList;

public class ProgressTracker {
    private Context context;
    private static ProgressTracker instance;
    /**
     * Positions 0, 1 and 2 map to ids 0, 1 and 4. Id 4 is never complete, so advanceProgress
     * always stops at position 2 and never indexes past the end of the list.
     */
    private static ArrayList<Integer> stepIds = new ArrayList<>();
    static {
        stepIds.add(0);
        stepIds.add(1);
        stepIds.add(4);
    }

    public static ProgressTracker getInstance(Context context){
        if(instance == null){
            instance = new ProgressTracker(context);
        }
        return instance;
    }

    public ProgressTracker(Context context) {
        this.context = context;
    }

    /**
     * Example: with a stored index of 0 and the theme and typing flags set, the loop passes
     * position 0 (id 0) and position 1 (id 1), stops at position 2 (id 4), and saves and returns
     * 2.
     */
    public int advanceProgress(){
        int progress = AppSettings.getInstance(context).getCurrentLevel();
        boolean advance = true;
        while(advance){
            int id = getStepId(progress);
            advance = isStepComplete(id);
            if(advance)
                progress++;
        }
        AppSettings.getInstance(context).setCurrentLevel(progress);
        AnalyticsHelper.getInstance(context).setUserProperty("user_progress", String.valueOf(progress));
        return progress;
    }

    /**
     * Takes a position in stepIds, not a step id; an id outside 0 to 3 is silently ignored by
     * completeStep.
     */
    public int markStepAndAdvance(int step){
        completeStep(getStepId(step));
        return advanceProgress();
    }

    public void completeStep(int stepId){
        switch(stepId){
            case 0:
                AppSettings.getInstance(context).setThemeStepComplete(true);
                break;
            case 1:
                AppSettings.getInstance(context).setTypingStepComplete(true);
                break;
            case 2:
                AppSettings.getInstance(context).setVoiceStepComplete(true);
                break;
            case 3:
                AppSettings.getInstance(context).setStickerGifStepComplete(true);
                break;
        }
    }
    public boolean isStepComplete(int stepId){
        switch(stepId){
            case 0:
                return AppSettings.getInstance(context).isThemeStepComplete();
            case 1:
                return AppSettings.getInstance(context).isTypingStepComplete();
            case 2:
                return AppSettings.getInstance(context).isVoiceStepComplete();
            case 3:
                return AppSettings.getInstance(context).isStickerGifStepComplete();
            default:
                return false;
        }
    }

    public static int getStepCount(){
        return stepIds.size();
    }

    public static int getStepId(int step){
        return stepIds.get(step);
    }

}
