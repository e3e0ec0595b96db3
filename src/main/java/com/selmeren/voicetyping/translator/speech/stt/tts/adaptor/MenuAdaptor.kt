/*
 * Binds a list of MenuItemModel entries to menu_item rows. Each row shows an icon loaded by
 * drawable name through setImage, a label, and a badge that appears only for new items. Tapping a
 * row sends the item's name to the MenuItem callback, so callers must tell items apart by their
 * display name.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.model.MenuItemModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage

class MenuAdaptor(
    private val menuList: List<MenuItemModel>,
    private val context: Activity,
    private val menuItem: MenuItem
) :
    RecyclerView.Adapter<MenuAdaptor.MyViewHolder>() {
    override fun getItemCount(): Int {
        return menuList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // GONE rather than INVISIBLE, so rows without the badge leave no empty space for it.
        holder.menuIsNew.visibility = if (menuList[position].isNew) {
            View.VISIBLE
        } else {
            View.GONE
        }


        setImage(context, menuList[position].drawableName, holder.menuImage)
        holder.menuText.text = menuList[position].itemName

        holder.body.setOnClickListener {
            // The item is identified by its name string, not its position.
            menuItem.menuItemClick(menuList[position].itemName)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val menuText = view.findViewById<TextView>(R.id.menuText)
        val menuImage = view.findViewById<ImageView>(R.id.menuButton)
        val menuIsNew = view.findViewById<ImageView>(R.id.menuNewIcon)
        val body = view.findViewById<ConstraintLayout>(R.id.mainBody)

    }

    interface MenuItem {
        fun menuItemClick(item: String)
    }
}
