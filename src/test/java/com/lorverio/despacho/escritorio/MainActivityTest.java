/*
 * Drives MainActivity under Robolectric with no registered user, checking that it starts with the
 * toolbar title and an empty dispatch list, and that the drawer's registration and exit items
 * finish it.
 */
package com.lorverio.despacho.escritorio;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends PruebaBase {

    @Test
    public void arrancaConLaListaVaciaYPideRegistro() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Despacho Escritorio", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerViewMain)).getAdapter().getItemCount());

        // With nothing registered, the floating button, the view item and the sync item each
        // answer with the same toast. ShadowToast.reset between them makes each assertion see only
        // the toast of its own action, not an earlier one.
        main.findViewById(R.id.fabButton).performClick();
        assertEquals("Por favor registrarse", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tocarMenu(main, R.id.item_vista);
        assertEquals("Por favor registrarse", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tocarMenu(main, R.id.sincronizar);
        assertEquals("Por favor registrarse", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elMenuAbreElRegistroYSale() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tocarMenu(main, R.id.registrar);
        assertEquals(RegistracionEmpresa.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The registration item starts RegistracionEmpresa and finishes this screen, so the exit
        // item is tried on a second, freshly built activity.
        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        tocarMenu(otra, R.id.salir);
        assertTrue(otra.isFinishing());
    }
}
