/*
 * A screen fragment whose only behaviour is BackHandledFragment's start-up report.
 */
package com.miralio.fragments;

public class aveYoutubeAdvancedViewFragment extends BackHandledFragment {
}
