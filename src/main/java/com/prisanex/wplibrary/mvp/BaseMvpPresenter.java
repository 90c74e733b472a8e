package com.prisanex.wplibrary.mvp;

/**
 * Base of the presenters.
 */
public class BaseMvpPresenter {
}
