/*
 * Looks up skill icons through the item image lookup, by photo index.
 */
package work.gameobj;

import work.api.ImagePointer;

public class Skill
{
	public Skill()
	{
	}

	/**技能类型物品获取图像序号**/
	public static ImagePointer getSkillTypeImageIndex(int nPhoto)
	{
		return ItemEx.getItemTypeImageIndex(nPhoto);
	}
}
