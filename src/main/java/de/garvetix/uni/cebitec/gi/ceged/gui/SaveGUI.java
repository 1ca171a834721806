/*
 * Opens a window with two columns of buttons, one per name from ButtonPanel.getButtonNames(), for
 * saving either a graphic result as a PNG image or a text result as a plain file. Graphic buttons
 * carry the name with a trailing space and text buttons the name with a leading space.
 * actionPerformed reads that leading space to choose the kind of save, and matches the trimmed
 * label to find an index into the two parallel arrays given to the constructor. Both save paths
 * read graphicResult at that index, because the text save takes its default file name from it too.
 */
package de.garvetix.uni.cebitec.gi.ceged.gui;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class SaveGUI extends JFrame implements ActionListener {

  private static final long serialVersionUID = 1L;
  private JTextArea[] textResult;
  private ResultGUI[] graphicResult;

  public SaveGUI(JTextArea[] textResult, ResultGUI[] graphicResult) {
    this.textResult     = textResult;
    this.graphicResult  = graphicResult;
    setLayout(new FlowLayout());
    setTitle("CEGeD - Save Results");
    JPanel graphicButtonPanel = new JPanel();
    graphicButtonPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED), "Save graphic result"));
    graphicButtonPanel.setLayout(new GridLayout(0,1));
    for ( int i = 0 ; i < ButtonPanel.getButtonNames().length ; i++ ) {
      // The trailing space marks a graphic button, so this label never starts with a space.
      graphicButtonPanel.add(new JButton(ButtonPanel.getButtonNames()[i]+" "));
      ((JButton)graphicButtonPanel.getComponent(graphicButtonPanel.getComponentCount()-1)).addActionListener(this);
    }
    add(graphicButtonPanel);
    JPanel textButtonPanel = new JPanel();
    textButtonPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED), "Save text result"));
    textButtonPanel.setLayout(new GridLayout(0,1));
    for ( String name : ButtonPanel.getButtonNames() ) {
      // The leading space is what actionPerformed tests to recognise a text button.
      textButtonPanel.add(new JButton(" "+name));
      ((JButton)textButtonPanel.getComponent(textButtonPanel.getComponentCount()-1)).addActionListener(this);
    }
    add(textButtonPanel);
    pack();
    setVisible(true);
  }

  public SaveGUI() {
    // Both arrays get one slot per button name, and every slot starts as null.
    this(new JTextArea[ButtonPanel.getButtonNames().length], new ResultGUI[ButtonPanel.getButtonNames().length]);
  }

  public void actionPerformed(ActionEvent e) {
    String label = ((JButton)e.getSource()).getText();
    // Used when no name matches; with three names the fallback index is 2.
    int numberOfResult = ButtonPanel.getButtonNames().length - 1;
    for ( int i = 0 ; i < ButtonPanel.getButtonNames().length ; i++ ) {
      // Trimming strips the marker space, so " Foo" and "Foo " both match the name "Foo".
      if ( label.trim().equals(ButtonPanel.getButtonNames()[i]) ) {
        numberOfResult = i;
      }
    }
    if ( label.startsWith(" ") ) {
      JFileChooser openDialog = new JFileChooser();
      // The suggested file name comes from the graphic result's title plus ".txt", so this text
      // save still needs graphicResult at this index.
      openDialog.setSelectedFile(new File(graphicResult[numberOfResult].getTitle()+".txt"));
      int selection = openDialog.showSaveDialog(null);
      if ( selection == JFileChooser.APPROVE_OPTION ) {
        File file = openDialog.getSelectedFile();
        try {
          FileOutputStream s = new FileOutputStream(file);
          // String.getBytes encodes with the platform default charset.
          s.write(textResult[numberOfResult].getText().getBytes());
          s.close();
        } catch (IOException ex) {
          ex.printStackTrace();
          JOptionPane.showMessageDialog(this, "Could not save "+file+":\n"+ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    else {
      graphicResult[numberOfResult].paint(graphicResult[numberOfResult].getGraphics());
      // The image has the component's preferred size and no alpha channel, so pixels the paint
      // call leaves untouched stay black.
      BufferedImage imag = new BufferedImage(graphicResult[numberOfResult].getPreferredSize().width,
              graphicResult[numberOfResult].getPreferredSize().height, BufferedImage.TYPE_INT_RGB);
      graphicResult[numberOfResult].paint(imag.getGraphics());
      final JFileChooser openDialog = new JFileChooser();
      openDialog.setFileFilter(
          new FileFilter() {
            // Directories are accepted so the user can move between folders; files match on a
            // case-insensitive ".png" ending.
            public boolean accept(File file) {
              if ( file.getAbsolutePath().toLowerCase().endsWith(".png") )
                return true;
              else if ( file.isDirectory() )
                return true;
              else
                return false;
            }
            public String getDescription() {
              return "PNG";
            }
          });
      openDialog.setSelectedFile(new File(graphicResult[numberOfResult].getTitle()+".png"));
      int selection = openDialog.showSaveDialog(null);
      if ( selection == JFileChooser.APPROVE_OPTION ) {
        File file = openDialog.getSelectedFile();
        // Adds the extension only when it is missing: "result" is saved as "result.png", while
        // "plot.PNG" is kept as it is.
        if ( ! file.getName().toLowerCase().endsWith(".png") ) {
          file = new File(file.getAbsolutePath()+".png");
        }
        try {
          ImageIO.write(imag, "PNG", file);
        } catch (IOException ex) {
          JOptionPane.showMessageDialog(this, "Could not save "+file+":\n"+ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
}
