package com.prisanex.wplibrary.event;

/**
 * Asks the main screen to show the rating dialog.
 */
public class EvaluationDialogShowEvent {
}
