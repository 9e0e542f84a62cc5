package com.fennefen.manager.wigdet.dialog;

/**
 * Fills a NiceDialog's views once its layout is inflated: the caller overrides convertView and
 * finds its views through the holder.
 */
public abstract class ViewConvertListener {
    protected abstract void convertView(NiceViewHolder holder, BaseNiceDialog dialog);
}
