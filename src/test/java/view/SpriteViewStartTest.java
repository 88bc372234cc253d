package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

class SpriteViewStartTest {

	static List<String> items(JMenu m) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i) != null) out.add(m.getItem(i).getText());
		return out;
	}

	@Test
	void startsWithFileOutputAndViewMenus() {
		JFrame window = new JFrame();
		PS2SpriteView view = new PS2SpriteView(window);
		window.setContentPane(view);
		window.setJMenuBar(PS2SpriteView.menu);
		window.setVisible(true);
		JMenuBar bar = window.getJMenuBar();
		assertEquals(3, bar.getMenuCount());
		assertEquals("File", bar.getMenu(0).getText());
		assertTrue(items(bar.getMenu(0)).contains("Load XI Folder"));
		assertEquals(List.of("Save Current Sprite", "Save All Sprites", "Save Raw Data"), items(bar.getMenu(1)));
		assertEquals(List.of("Change Background Color", "Toggle Axis", "Horizontal Flip"), items(bar.getMenu(2)));
		window.dispose();
	}
}
