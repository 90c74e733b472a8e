/*
 * Pairs the mine screen's view and presenter. The view receives loaded lists, empty and error
 * notices, a permission grant, and navigation requests carrying a particle config. The presenter
 * loads pages, starts picture selection, compresses a path, and handles taps on effects and
 * pictures.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;

import java.util.List;

public interface MineContract {
    interface View{
        void onUpdateView(List<MineEntity> list);
        void onLoadNoData();
        void onLoadMoreNoData();
        void onLoadError(String errMsg);
        void onLoadMoreError(String errMsg);
        void onTransformToReviewDetail(ParticleAllNewConfig config,boolean isUseParticle);
        void grantPermissionSuccessful();
        void onTransformWithConfig(boolean isUseParticle,ParticleAllNewConfig config);
    }

    interface Presenter{
        void loadData();
        void loadMoreData();
        void selectedPicture();
        void onCompress(String path);
        void onClickToDetailWithEffect(MineEntity mineEntity);
        void onClickToDetailWithPic(MineEntity mineEntity);
    }
}
