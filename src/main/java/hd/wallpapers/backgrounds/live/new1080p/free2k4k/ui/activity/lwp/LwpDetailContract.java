/*
 * Defines the two-way contract for the live wallpaper detail screen. The view asks the Presenter
 * to fetch and unpack particle effects or to log events. The presenter answers through BaseView
 * callbacks: downloadUnZipSuccess with the built config, or downloadUnZipFail when the download or
 * the unpacking fails.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.ParticlePreviewConfigBean;

public interface LwpDetailContract {
    interface Presenter {

        void findWallPaper(String wallPaperName, String wallPaperPath);

        void splitUrlDownloadUnZip(ParticlePreviewConfigBean.DataBean particleBean);

        void sendPreviewPvEvent(int type, ParticlePreviewConfigBean.DataBean particleBean);

        void sendPreviewSetWpEvent(int type, ParticlePreviewConfigBean.DataBean particleBean);

        void sendPreviewSetWpOkEvent(int type, ParticlePreviewConfigBean.DataBean particleBean);

        /**
         * The callback type is declared inside LwpDetailPresenter, so every implementation of this
         * contract depends on that class.
         */
        void checkoutAllParticleIsExist(ParticleAllNewConfig previewConfig, LwpDetailPresenter.CheckoutAllParticleIsExistListener listener);
    }

    interface BaseView {

        void downloadUnZipSuccess(ParticleAllNewConfig allNewConfig);

        void downloadUnZipFail();

        void delteSuccess();

        void setTouchEffect();

    }
}
