package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.material.MaterialBean;

import java.util.List;

/**
 * Callbacks for material list loading and item clicks.
 */
public interface MaterialListener {
    /**
     * 素材加载完成
     * @param materials 素材列表
     * @param position 素材在集合中的索引
     */
    void onMaterialsLoaded(List<MaterialBean.Material> materials, int position);

    /**
     * item 单击事件
     * @param itemView 单击的 item 视图
     * @param material 素材信息
     * @param position 点击的素材在集合中的索引
     */
    void onItemClick(View itemView, MaterialBean.Material material, int position);
}
