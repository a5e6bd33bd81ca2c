/*
 * Builds MainActivity through create, start and resume, and calls esperar with a condition that is
 * already true. It then prints the toolbar title, the adapter's row count and the text of each row
 * on screen.
 */
package com.lorverio.despacho.escritorio;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command. Launches MainActivity as its host does, against the
 * stand-in server, and prints what the main screen shows.
 */
public class Arranque extends PruebaBase {

    @Test
    public void arrancar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar(() -> true);
        System.out.println("Título: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        RecyclerView lista = (RecyclerView) main.findViewById(R.id.recyclerViewMain);
        System.out.println("Despachos: " + lista.getAdapter().getItemCount());
        // Only rows currently attached as children are printed, and there can be fewer of them
        // than the adapter count.
        for (int i = 0; i < lista.getChildCount(); i++)
            System.out.println("  " + textos(lista.getChildAt(i)));
    }

    private static String textos(View vista) {
        // Walks the view tree depth first. A TextView yields its text and a space, a ViewGroup
        // yields its children's texts in order, and any other view yields nothing.
        if (vista instanceof TextView)
            return ((TextView) vista).getText() + " ";
        StringBuilder texto = new StringBuilder();
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
                texto.append(textos(((ViewGroup) vista).getChildAt(i)));
        return texto.toString();
    }
}
