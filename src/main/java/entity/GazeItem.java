package entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the gaze-setting and guard lists; getItemType picks its layout (0 section title, 1 app).
 */
public interface GazeItem extends MultiItemEntity {
}
