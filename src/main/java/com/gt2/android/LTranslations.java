/*
 * Turns a fixed table of English interface strings into four lookup maps, one per supported
 * language, and answers single-string queries against them. The table is read once, during class
 * initialization, when build copies each row into per-language maps keyed by the row's first
 * column. After that, nothing writes to the table or to the maps. get is the only entry point: it
 * checks the language code, picks the matching map and returns the stored text, so each lookup is
 * a hash probe rather than a scan of the rows. The language code serves as both the column index
 * in each row and the slot in the map array.
 */
package com.gt2.android;

import java.util.HashMap;

/**
 * PT-BR / ES / PT-PT / FA (Persian) string catalog for the launcher UI.
 *
 * Lookup is by exact English source string; {@link #get} returns null when there is no entry.
 */
final class LTranslations {
    /**
     * The private constructor keeps the class from being instantiated. All state is static, and
     * every outside access goes through the static get.
     */
    private LTranslations() {}

    // native(en) -> translations [en, ptBR, es, ptPT, fa].
    private static final String[][] ROWS = {
        {"Cannot prepare game data: ","Não foi possível preparar os dados do jogo: ","No se pueden preparar los datos del juego: ","Não foi possível preparar os dados do jogo: ","\u0622\u0645\u0627\u062f\u0647\u200c\u0633\u0627\u0632\u06cc \u062f\u0627\u062f\u0647\u200c\u0647\u0627\u06cc \u0628\u0627\u0632\u06cc \u0645\u0645\u06a9\u0646 \u0646\u06cc\u0633\u062a: "},
        {"Choose the game folder (it must contain an arcade or simulation folder).","Escolha a pasta do jogo (ela precisa conter uma pasta arcade ou simulation).","Elige la carpeta del juego (debe contener una carpeta arcade o simulation).","Escolha a pasta do jogo (tem de conter uma pasta arcade ou simulation).","\u067e\u0648\u0634\u0647 \u0628\u0627\u0632\u06cc \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f (\u0628\u0627\u06cc\u062f \u0634\u0627\u0645\u0644 \u067e\u0648\u0634\u0647 arcade \u06cc\u0627 simulation \u0628\u0627\u0634\u062f)."},
        {"This folder cannot be opened directly. Choose a folder in internal storage or on the SD card.","Esta pasta não pode ser aberta diretamente. Escolha uma pasta no armazenamento interno ou no cartão SD.","Esta carpeta no se puede abrir directamente. Elige una carpeta del almacenamiento interno o de la tarjeta SD.","Esta pasta não pode ser aberta diretamente. Escolha uma pasta no armazenamento interno ou no cartão SD.","\u0627\u06cc\u0646 \u067e\u0648\u0634\u0647 \u0631\u0627 \u0646\u0645\u06cc\u200c\u062a\u0648\u0627\u0646 \u0645\u0633\u062a\u0642\u06cc\u0645 \u0628\u0627\u0632 \u06a9\u0631\u062f. \u067e\u0648\u0634\u0647\u200c\u0627\u06cc \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u062f\u0627\u062e\u0644\u06cc \u06cc\u0627 \u06a9\u0627\u0631\u062a SD \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f."},
        {"File access","Acesso a arquivos","Acceso a archivos","Acesso a ficheiros","\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0641\u0627\u06cc\u0644\u200c\u0647\u0627"},
        {"To play straight from the chosen folder without copying, allow GT2 access to all files. On the next screen turn on the switch for GT2 and return to the game.","Para jogar direto da pasta escolhida, sem copiar, permita que o GT2 acesse todos os arquivos. Na próxima tela, ative a chave do GT2 e volte ao jogo.","Para jugar directamente desde la carpeta elegida, sin copiar, permite que GT2 acceda a todos los archivos. En la siguiente pantalla activa el interruptor de GT2 y vuelve al juego.","Para jogar diretamente da pasta escolhida, sem copiar, permita que o GT2 aceda a todos os ficheiros. No ecrã seguinte, ative o interruptor do GT2 e volte ao jogo.","\u0628\u0631\u0627\u06cc \u0628\u0627\u0632\u06cc \u0645\u0633\u062a\u0642\u06cc\u0645 \u0627\u0632 \u067e\u0648\u0634\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647 \u0628\u062f\u0648\u0646 \u06a9\u067e\u06cc\u060c \u0628\u0647 GT2 \u0627\u062c\u0627\u0632\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0647\u0645\u0647 \u0641\u0627\u06cc\u0644\u200c\u0647\u0627 \u0631\u0627 \u0628\u062f\u0647\u06cc\u062f. \u062f\u0631 \u0635\u0641\u062d\u0647 \u0628\u0639\u062f \u06a9\u0644\u06cc\u062f GT2 \u0631\u0627 \u0631\u0648\u0634\u0646 \u06a9\u0646\u06cc\u062f \u0648 \u0628\u0647 \u0628\u0627\u0632\u06cc \u0628\u0631\u06af\u0631\u062f\u06cc\u062f."},
        {"Open settings","Abrir configurações","Abrir ajustes","Abrir definições","\u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a"},
        {"Cancel","Cancelar","Cancelar","Cancelar","\u0644\u063a\u0648"},
        {"Without file access the game cannot read the chosen folder.","Sem acesso a arquivos o jogo não consegue ler a pasta escolhida.","Sin acceso a archivos el juego no puede leer la carpeta elegida.","Sem acesso a ficheiros o jogo não consegue ler a pasta escolhida.","\u0628\u062f\u0648\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0641\u0627\u06cc\u0644\u200c\u0647\u0627 \u0628\u0627\u0632\u06cc \u0646\u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u062f \u067e\u0648\u0634\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647 \u0631\u0627 \u0628\u062e\u0648\u0627\u0646\u062f."},
        {"All-files access is not enabled. The game cannot read the chosen folder.","O acesso a todos os arquivos não está ativado. O jogo não consegue ler a pasta escolhida.","El acceso a todos los archivos no está activado. El juego no puede leer la carpeta elegida.","O acesso a todos os ficheiros não está ativado. O jogo não consegue ler a pasta escolhida.","\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0647\u0645\u0647 \u0641\u0627\u06cc\u0644\u200c\u0647\u0627 \u0641\u0639\u0627\u0644 \u0646\u06cc\u0633\u062a. \u0628\u0627\u0632\u06cc \u0646\u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u062f \u067e\u0648\u0634\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647 \u0631\u0627 \u0628\u062e\u0648\u0627\u0646\u062f."},
        {"Folder selection cancelled. Game files not found.","Seleção de pasta cancelada. Arquivos do jogo não encontrados.","Selección de carpeta cancelada. No se encontraron archivos del juego.","Seleção de pasta cancelada. Ficheiros do jogo não encontrados.","\u0627\u0646\u062a\u062e\u0627\u0628 \u067e\u0648\u0634\u0647 \u0644\u063a\u0648 \u0634\u062f. \u0641\u0627\u06cc\u0644\u200c\u0647\u0627\u06cc \u0628\u0627\u0632\u06cc \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f."},
        {"“","“","“","“","\u201c"},
        {"” has no disc.raw2352 and assets/.carcolor. Choose the folder that contains arcade (or the arcade folder itself).","” não tem disc.raw2352 nem assets/.carcolor. Escolha a pasta que contém arcade (ou a própria pasta arcade).","” no tiene disc.raw2352 ni assets/.carcolor. Elige la carpeta que contiene arcade (o la propia carpeta arcade).","” não tem disc.raw2352 nem assets/.carcolor. Escolha a pasta que contém arcade (ou a própria pasta arcade).","\u201d \u0641\u0627\u0642\u062f disc.raw2352 \u0648 assets/.carcolor \u0627\u0633\u062a. \u067e\u0648\u0634\u0647\u200c\u0627\u06cc \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f \u06a9\u0647 arcade \u062f\u0627\u0631\u062f (\u06cc\u0627 \u062e\u0648\u062f \u067e\u0648\u0634\u0647 arcade)."},
        {"Could not create ","Não foi possível criar ","No se pudo crear ","Não foi possível criar ","\u0627\u06cc\u062c\u0627\u062f \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f "},
        {"Could not link the folder: ","Não foi possível vincular a pasta: ","No se pudo vincular la carpeta: ","Não foi possível ligar a pasta: ","\u067e\u06cc\u0648\u0646\u062f \u062f\u0627\u062f\u0646 \u067e\u0648\u0634\u0647 \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f: "},
        {"Folder linked without copying. Starting GT2.","Pasta vinculada sem copiar. Iniciando o GT2.","Carpeta vinculada sin copiar. Iniciando GT2.","Pasta ligada sem copiar. A iniciar o GT2.","\u067e\u0648\u0634\u0647 \u0628\u062f\u0648\u0646 \u06a9\u067e\u06cc \u067e\u06cc\u0648\u0646\u062f \u0634\u062f. GT2 \u062f\u0631 \u062d\u0627\u0644 \u0634\u0631\u0648\u0639 \u0627\u0633\u062a."},
        {"Error linking the game files: ","Erro ao vincular os arquivos do jogo: ","Error al vincular los archivos del juego: ","Erro ao ligar os ficheiros do jogo: ","\u062e\u0637\u0627 \u062f\u0631 \u067e\u06cc\u0648\u0646\u062f \u0641\u0627\u06cc\u0644\u200c\u0647\u0627\u06cc \u0628\u0627\u0632\u06cc: "},
        {"Could not prepare the game files","Não foi possível preparar os arquivos do jogo","No se pudieron preparar los archivos del juego","Não foi possível preparar os ficheiros do jogo","\u0622\u0645\u0627\u062f\u0647\u200c\u0633\u0627\u0632\u06cc \u0641\u0627\u06cc\u0644\u200c\u0647\u0627\u06cc \u0628\u0627\u0632\u06cc \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f"},
        {"No app available to pick files","Nenhum app disponível para escolher arquivos","No hay ninguna app para elegir archivos","Nenhuma app disponível para escolher ficheiros","\u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0641\u0627\u06cc\u0644 \u0646\u06cc\u0633\u062a"},
        {"No app available to pick a folder","Nenhum app disponível para escolher uma pasta","No hay ninguna app para elegir una carpeta","Nenhuma app disponível para escolher uma pasta","\u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u067e\u0648\u0634\u0647 \u0646\u06cc\u0633\u062a"},
        {"Looking for tracks in the folder…","Procurando faixas na pasta…","Buscando pistas de audio en la carpeta…","A procurar faixas na pasta…","\u062f\u0631 \u062d\u0627\u0644 \u062c\u0633\u062a\u062c\u0648\u06cc \u0622\u0647\u0646\u06af\u200c\u0647\u0627 \u062f\u0631 \u067e\u0648\u0634\u0647\u2026"},
        {"No mp3, flac or wav files found","Nenhum arquivo mp3, flac ou wav encontrado","No se encontraron archivos mp3, flac ni wav","Nenhum ficheiro mp3, flac ou wav encontrado","\u0641\u0627\u06cc\u0644 mp3\u060c flac \u06cc\u0627 wav \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f"},
        {"These tracks are already in the playlist","Essas faixas já estão na playlist","Estas pistas ya están en la lista","Estas faixas já estão na playlist","\u0627\u06cc\u0646 \u0622\u0647\u0646\u06af\u200c\u0647\u0627 \u0627\u0632 \u0642\u0628\u0644 \u062f\u0631 \u0641\u0647\u0631\u0633\u062a \u0647\u0633\u062a\u0646\u062f"},
        {"Tracks added: ","Faixas adicionadas: ","Pistas añadidas: ","Faixas adicionadas: ","\u0622\u0647\u0646\u06af\u200c\u0647\u0627\u06cc \u0627\u0641\u0632\u0648\u062f\u0647\u200c\u0634\u062f\u0647: "},
        {"Reset","Restaurar","Restablecer","Repor","\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc"},
        {"Reset all","Restaurar tudo","Restablecer todo","Repor tudo","\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u0647\u0645\u0647"},
        {"Done","Concluído","Hecho","Concluído","\u0627\u0646\u062c\u0627\u0645 \u0634\u062f"},
        {"Drag a block with your finger, pinch to resize. The sketch is approximate: the real HUD is shown in the race.","Arraste um bloco com o dedo e use pinça para redimensionar. O esboço é aproximado: o HUD real aparece na corrida.","Arrastra un bloque con el dedo y pellizca para cambiar el tamaño. El boceto es aproximado: el HUD real se ve en la carrera.","Arraste um bloco com o dedo e use pinça para redimensionar. O esboço é aproximado: o HUD real aparece na corrida.","\u0628\u0644\u0648\u06a9 \u0631\u0627 \u0628\u0627 \u0627\u0646\u06af\u0634\u062a \u0628\u06a9\u0634\u06cc\u062f \u0648 \u0628\u0631\u0627\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u0627\u0646\u062f\u0627\u0632\u0647 \u062f\u0648 \u0627\u0646\u06af\u0634\u062a\u06cc \u0628\u0632\u0631\u06af/\u06a9\u0648\u0686\u06a9 \u06a9\u0646\u06cc\u062f. \u0627\u06cc\u0646 \u0637\u0631\u062d \u062a\u0642\u0631\u06cc\u0628\u06cc \u0627\u0633\u062a\u061b HUD \u0648\u0627\u0642\u0639\u06cc \u062f\u0631 \u0645\u0633\u0627\u0628\u0642\u0647 \u062f\u06cc\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f."},
        {"game music","música do jogo","música del juego","música do jogo","\u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0627\u0632\u06cc"},
        {"Could not play the playlist tracks: playlist turned off","Não foi possível tocar as faixas da playlist: playlist desativada","No se pudieron reproducir las pistas de la lista: lista desactivada","Não foi possível reproduzir as faixas da playlist: playlist desativada","\u067e\u062e\u0634 \u0622\u0647\u0646\u06af\u200c\u0647\u0627\u06cc \u0641\u0647\u0631\u0633\u062a \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f: \u0641\u0647\u0631\u0633\u062a \u062e\u0627\u0645\u0648\u0634 \u0634\u062f"},
        {"MY PLAYLIST","MINHA PLAYLIST","MI LISTA","A MINHA PLAYLIST","\u0641\u0647\u0631\u0633\u062a \u067e\u062e\u0634 \u0645\u0646"},
        {"Use my playlist in races","Usar minha playlist nas corridas","Usar mi lista en las carreras","Usar a minha playlist nas corridas","\u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0641\u0647\u0631\u0633\u062a \u0645\u0646 \u062f\u0631 \u0645\u0633\u0627\u0628\u0642\u0647"},
        {"What plays in a race","O que toca na corrida","Qué suena en la carrera","O que toca na corrida","\u0686\u0647 \u0686\u06cc\u0632\u06cc \u062f\u0631 \u0645\u0633\u0627\u0628\u0642\u0647 \u067e\u062e\u0634 \u0634\u0648\u062f"},
        {"My playlist only","Só a minha playlist","Solo mi lista","Só a minha playlist","\u0641\u0642\u0637 \u0641\u0647\u0631\u0633\u062a \u0645\u0646"},
        {"My playlist and game music","Minha playlist e música do jogo","Mi lista y la música del juego","A minha playlist e a música do jogo","\u0641\u0647\u0631\u0633\u062a \u0645\u0646 \u0648 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0627\u0632\u06cc"},
        {"Pause in the Start menu","Pausa no menu Start","Pausa en el menú Start","Pausa no menu Start","\u0645\u06a9\u062b \u062f\u0631 \u0645\u0646\u0648\u06cc Start"},
        {"+ Files","+ Arquivos","+ Archivos","+ Ficheiros","+ \u0641\u0627\u06cc\u0644\u200c\u0647\u0627"},
        {"+ Folder","+ Pasta","+ Carpeta","+ Pasta","+ \u067e\u0648\u0634\u0647"},
        {"Clear list","Limpar lista","Vaciar lista","Limpar lista","\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u0641\u0647\u0631\u0633\u062a"},
        {"Reset settings","Restaurar configurações","Restablecer ajustes","Repor definições","\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u062a\u0646\u0638\u06cc\u0645\u0627\u062a"},
        {"Playlist settings reset, game music is on","Configurações da playlist restauradas; música do jogo ativada","Ajustes de la lista restablecidos; música del juego activada","Definições da playlist repostas; música do jogo ativada","\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0641\u0647\u0631\u0633\u062a \u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u0634\u062f\u061b \u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0627\u0632\u06cc \u0631\u0648\u0634\u0646 \u0627\u0633\u062a"},
        {"Close","Fechar","Cerrar","Fechar","\u0628\u0633\u062a\u0646"},
        {"The list is empty. Add mp3, flac or wav files, or a whole folder.","A lista está vazia. Adicione arquivos mp3, flac ou wav, ou uma pasta inteira.","La lista está vacía. Añade archivos mp3, flac o wav, o una carpeta entera.","A lista está vazia. Adicione ficheiros mp3, flac ou wav, ou uma pasta inteira.","\u0641\u0647\u0631\u0633\u062a \u062e\u0627\u0644\u06cc \u0627\u0633\u062a. \u0641\u0627\u06cc\u0644\u200c\u0647\u0627\u06cc mp3\u060c flac \u06cc\u0627 wav \u06cc\u0627 \u06cc\u06a9 \u067e\u0648\u0634\u0647 \u06a9\u0627\u0645\u0644 \u0627\u0636\u0627\u0641\u0647 \u06a9\u0646\u06cc\u062f."},
        {"Tracks: ","Faixas: ","Pistas: ","Faixas: ","\u0622\u0647\u0646\u06af\u200c\u0647\u0627: "},
        {"Playlist is off. Menus and races play the game music.","Playlist desativada. Menus e corridas tocam a música do jogo.","Lista desactivada. Menús y carreras usan la música del juego.","Playlist desativada. Menus e corridas tocam a música do jogo.","\u0641\u0647\u0631\u0633\u062a \u062e\u0627\u0645\u0648\u0634 \u0627\u0633\u062a. \u0645\u0646\u0648\u0647\u0627 \u0648 \u0645\u0633\u0627\u0628\u0642\u0647\u200c\u0647\u0627 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0627\u0632\u06cc \u0631\u0627 \u067e\u062e\u0634 \u0645\u06cc\u200c\u06a9\u0646\u0646\u062f."},
        {"The list is empty. Menus and races play the game music.","A lista está vazia. Menus e corridas tocam a música do jogo.","La lista está vacía. Menús y carreras usan la música del juego.","A lista está vazia. Menus e corridas tocam a música do jogo.","\u0641\u0647\u0631\u0633\u062a \u062e\u0627\u0644\u06cc \u0627\u0633\u062a. \u0645\u0646\u0648\u0647\u0627 \u0648 \u0645\u0633\u0627\u0628\u0642\u0647\u200c\u0647\u0627 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0627\u0632\u06cc \u0631\u0627 \u067e\u062e\u0634 \u0645\u06cc\u200c\u06a9\u0646\u0646\u062f."},
        {"my playlist and game music","minha playlist e música do jogo","mi lista y la música del juego","a minha playlist e a música do jogo","\u0641\u0647\u0631\u0633\u062a \u0645\u0646 \u0648 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0627\u0632\u06cc"},
        {"my playlist","minha playlist","mi lista","a minha playlist","\u0641\u0647\u0631\u0633\u062a \u0645\u0646"},
        {"In menus: game music. In races: ","Nos menus: música do jogo. Nas corridas: ","En los menús: música del juego. En las carreras: ","Nos menus: música do jogo. Nas corridas: ","\u062f\u0631 \u0645\u0646\u0648\u0647\u0627: \u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0627\u0632\u06cc. \u062f\u0631 \u0645\u0633\u0627\u0628\u0642\u0647: "},
        {"GAS","ACEL","ACEL","ACEL","\u06af\u0627\u0632"},
        {"BRK","FRE","FRE","TRAV","\u062a\u0631\u0645\u0632"},
        {"MIR","RET","RETR","RETR","\u0622\u06cc\u0646\u0647"},
        {"CAM","CÂM","CÁM","CÂM","\u062f\u0648\u0631\u0628\u06cc\u0646"},
        {"Default","Padrão","Por defecto","Predefinição","\u067e\u06cc\u0634\u200c\u0641\u0631\u0636"},
        {"Mirror the current layout","Espelhar o layout atual","Reflejar la disposición actual","Espelhar a disposição atual","\u0642\u0631\u06cc\u0646\u0647 \u06a9\u0631\u062f\u0646 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0641\u0639\u0644\u06cc"},
        {"Accelerometer","Acelerômetro","Acelerómetro","Acelerómetro","\u0634\u062a\u0627\u0628\u200c\u0633\u0646\u062c"},
        {"Select a button on the screen","Selecione um botão na tela","Selecciona un botón en la pantalla","Selecione um botão no ecrã","\u062f\u06a9\u0645\u0647\u200c\u0627\u06cc \u0631\u0627 \u0631\u0648\u06cc \u0635\u0641\u062d\u0647 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f"},
        {"Screen: race","Tela: corrida","Pantalla: carrera","Ecrã: corrida","\u0635\u0641\u062d\u0647: \u0645\u0633\u0627\u0628\u0642\u0647"},
        {"Action","Ação","Acción","Ação","\u0639\u0645\u0644\u06a9\u0631\u062f"},
        {"Button size: —%","Tamanho do botão: —%","Tamaño del botón: —%","Tamanho do botão: —%","\u0627\u0646\u062f\u0627\u0632\u0647 \u062f\u06a9\u0645\u0647: \u2014%"},
        {"Steering size: ","Tamanho da direção: ","Tamaño de la dirección: ","Tamanho da direção: ","\u0627\u0646\u062f\u0627\u0632\u0647 \u0641\u0631\u0645\u0627\u0646: "},
        {"Button size: ","Tamanho do botão: ","Tamaño del botón: ","Tamanho do botão: ","\u0627\u0646\u062f\u0627\u0632\u0647 \u062f\u06a9\u0645\u0647: "},
        {"Button opacity: —%","Opacidade do botão: —%","Opacidad del botón: —%","Opacidade do botão: —%","\u0634\u0641\u0627\u0641\u06cc\u062a \u062f\u06a9\u0645\u0647: \u2014%"},
        {"Button opacity: ","Opacidade do botão: ","Opacidad del botón: ","Opacidade do botão: ","\u0634\u0641\u0627\u0641\u06cc\u062a \u062f\u06a9\u0645\u0647: "},
        {"Gas response: 100% of pedal travel","Resposta do acelerador: 100% do curso","Respuesta del acelerador: 100% del recorrido","Resposta do acelerador: 100% do curso","\u067e\u0627\u0633\u062e \u06af\u0627\u0632: 100\u066a \u0627\u0632 \u0645\u0633\u06cc\u0631 \u067e\u062f\u0627\u0644"},
        {"Gas response: ","Resposta do acelerador: ","Respuesta del acelerador: ","Resposta do acelerador: ","\u067e\u0627\u0633\u062e \u06af\u0627\u0632: "},
        {"% of pedal travel","% do curso do pedal","% del recorrido del pedal","% do curso do pedal","\u066a \u0627\u0632 \u0645\u0633\u06cc\u0631 \u067e\u062f\u0627\u0644"},
        {"Gap between zones: 0%","Espaço entre zonas: 0%","Espacio entre zonas: 0%","Espaço entre zonas: 0%","\u0641\u0627\u0635\u0644\u0647 \u0628\u06cc\u0646 \u0646\u0627\u062d\u06cc\u0647\u200c\u0647\u0627: 0\u066a"},
        {"Gap between zones: ","Espaço entre zonas: ","Espacio entre zonas: ","Espaço entre zonas: ","\u0641\u0627\u0635\u0644\u0647 \u0628\u06cc\u0646 \u0646\u0627\u062d\u06cc\u0647\u200c\u0647\u0627: "},
        {"All buttons opacity: ","Opacidade de todos os botões: ","Opacidad de todos los botones: ","Opacidade de todos os botões: ","\u0634\u0641\u0627\u0641\u06cc\u062a \u0647\u0645\u0647 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627: "},
        {"All buttons size: ","Tamanho de todos os botões: ","Tamaño de todos los botones: ","Tamanho de todos os botões: ","\u0627\u0646\u062f\u0627\u0632\u0647 \u0647\u0645\u0647 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627: "},
        {"Steering sensitivity: ","Sensibilidade da direção: ","Sensibilidad de la dirección: ","Sensibilidade da direção: ","\u062d\u0633\u0627\u0633\u06cc\u062a \u0641\u0631\u0645\u0627\u0646: "},
        {"LAYOUT • select and drag a button","LAYOUT • selecione e arraste um botão","DISPOSICIÓN • elige y arrastra un botón","DISPOSIÇÃO • selecione e arraste um botão","\u0686\u06cc\u062f\u0645\u0627\u0646 \u2022 \u062f\u06a9\u0645\u0647 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0648 \u0628\u06a9\u0634\u06cc\u062f"},
        {"Project on GitHub","Projeto no GitHub","Proyecto en GitHub","Projeto no GitHub","\u067e\u0631\u0648\u0698\u0647 \u062f\u0631 GitHub"},
        {"No browser found to open the link","Nenhum navegador para abrir o link","No hay navegador para abrir el enlace","Nenhum navegador para abrir a ligação","\u0645\u0631\u0648\u0631\u06af\u0631\u06cc \u0628\u0631\u0627\u06cc \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u067e\u06cc\u0648\u0646\u062f \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f"},
        {"SETTINGS","CONFIGURAÇÕES","AJUSTES","DEFINIÇÕES","\u062a\u0646\u0638\u06cc\u0645\u0627\u062a"},
        {"TOUCH CONTROLS","CONTROLES DE TOQUE","CONTROLES TÁCTILES","COMANDOS TÁTEIS","\u06a9\u0646\u062a\u0631\u0644\u200c\u0647\u0627\u06cc \u0644\u0645\u0633\u06cc"},
        {"LAYOUT\nEDITOR","EDITOR DE\nLAYOUT","EDITOR DE\nDISPOSICIÓN","EDITOR DE\nDISPOSIÇÃO","\u0648\u06cc\u0631\u0627\u06cc\u0634\u06af\u0631\n\u0686\u06cc\u062f\u0645\u0627\u0646"},
        {"Position and size","Posição e tamanho","Posición y tamaño","Posição e tamanho","\u062c\u0627\u06cc\u06af\u0627\u0647 \u0648 \u0627\u0646\u062f\u0627\u0632\u0647"},
        {"LAYOUT\nPRESETS","PRESETS DE\nLAYOUT","PRESETS DE\nDISPOSICIÓN","PREDEFINIÇÕES\nDE DISPOSIÇÃO","\u0686\u06cc\u062f\u0645\u0627\u0646\u200c\u0647\u0627\u06cc\n\u0622\u0645\u0627\u062f\u0647"},
        {"Saved layouts","Layouts salvos","Disposiciones guardadas","Disposições guardadas","\u0686\u06cc\u062f\u0645\u0627\u0646\u200c\u0647\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"},
        {"VIBRATION","VIBRAÇÃO","VIBRACIÓN","VIBRAÇÃO","\u0644\u0631\u0632\u0634"},
        {"Feedback and motor","Feedback e motor","Respuesta y motor","Feedback e motor","\u0628\u0627\u0632\u062e\u0648\u0631\u062f \u0648 \u0645\u0648\u062a\u0648\u0631"},
        {"ACCELEROMETER","ACELERÔMETRO","ACELERÓMETRO","ACELERÓMETRO","\u0634\u062a\u0627\u0628\u200c\u0633\u0646\u062c"},
        {"Phone tilt","Inclinação do celular","Inclinación del móvil","Inclinação do telemóvel","\u06a9\u062c \u06a9\u0631\u062f\u0646 \u06af\u0648\u0634\u06cc"},
        {"RESET","RESTAURAR","RESTABLECER","REPOR","\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc"},
        {"Default layout","Layout padrão","Disposición por defecto","Disposição predefinida","\u0686\u06cc\u062f\u0645\u0627\u0646 \u067e\u06cc\u0634\u200c\u0641\u0631\u0636"},
        {"CLOSE","FECHAR","CERRAR","FECHAR","\u0628\u0633\u062a\u0646"},
        {"Back to the game","Voltar ao jogo","Volver al juego","Voltar ao jogo","\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0628\u0627\u0632\u06cc"},
        {"Reset layout?","Restaurar o layout?","¿Restablecer la disposición?","Repor a disposição?","\u0686\u06cc\u062f\u0645\u0627\u0646 \u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u0634\u0648\u062f\u061f"},
        {"Positions, sizes and bindings will return to their defaults.","Posições, tamanhos e atribuições voltarão ao padrão.","Posiciones, tamaños y asignaciones volverán a sus valores por defecto.","Posições, tamanhos e atribuições voltarão ao predefinido.","\u062c\u0627\u06cc\u06af\u0627\u0647\u200c\u0647\u0627\u060c \u0627\u0646\u062f\u0627\u0632\u0647\u200c\u0647\u0627 \u0648 \u062a\u062e\u0635\u06cc\u0635\u200c\u0647\u0627 \u0628\u0647 \u062d\u0627\u0644\u062a \u067e\u06cc\u0634\u200c\u0641\u0631\u0636 \u0628\u0631\u0645\u06cc\u200c\u06af\u0631\u062f\u0646\u062f."},
        {"Opacity: ","Opacidade: ","Opacidad: ","Opacidade: ","\u0634\u0641\u0627\u0641\u06cc\u062a: "},
        {"Button scale: ","Escala dos botões: ","Escala de los botones: ","Escala dos botões: ","\u0645\u0642\u06cc\u0627\u0633 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627: "},
        {"Button look","Aparência dos botões","Aspecto de los botones","Aspeto dos botões","\u0638\u0627\u0647\u0631 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627"},
        {"Touch feedback: ","Feedback de toque: ","Respuesta al tocar: ","Feedback de toque: ","\u0628\u0627\u0632\u062e\u0648\u0631\u062f \u0644\u0645\u0633: "},
        {"% (0 = off)","% (0 = desligado)","% (0 = desactivado)","% (0 = desligado)","\u066a (0 = \u062e\u0627\u0645\u0648\u0634)"},
        {"Game rumble: ","Vibração do jogo: ","Vibración del juego: ","Vibração do jogo: ","\u0644\u0631\u0632\u0634 \u0628\u0627\u0632\u06cc: "},
        {"Steer by tilting the phone","Dirigir inclinando o celular","Conducir inclinando el móvil","Conduzir inclinando o telemóvel","\u0641\u0631\u0645\u0627\u0646\u200c\u062f\u0647\u06cc \u0628\u0627 \u06a9\u062c \u06a9\u0631\u062f\u0646 \u06af\u0648\u0634\u06cc"},
        {"Invert tilt","Inverter inclinação","Invertir inclinación","Inverter inclinação","\u0648\u0627\u0631\u0648\u0646\u0647 \u06a9\u0631\u062f\u0646 \u0634\u06cc\u0628"},
        {"Accelerometer sensitivity: ","Sensibilidade do acelerômetro: ","Sensibilidad del acelerómetro: ","Sensibilidade do acelerómetro: ","\u062d\u0633\u0627\u0633\u06cc\u062a \u0634\u062a\u0627\u0628\u200c\u0633\u0646\u062c: "},
        {"The accelerometer uses the tilt of the phone to steer. Touch steering sensitivity is set in the layout editor.","O acelerômetro usa a inclinação do celular para dirigir. A sensibilidade do toque é ajustada no editor de layout.","El acelerómetro usa la inclinación del móvil para conducir. La sensibilidad táctil se ajusta en el editor de disposición.","O acelerómetro usa a inclinação do telemóvel para conduzir. A sensibilidade do toque ajusta-se no editor de disposição.","\u0634\u062a\u0627\u0628\u200c\u0633\u0646\u062c \u0627\u0632 \u06a9\u062c \u0634\u062f\u0646 \u06af\u0648\u0634\u06cc \u0628\u0631\u0627\u06cc \u0641\u0631\u0645\u0627\u0646\u200c\u062f\u0647\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0645\u06cc\u200c\u06a9\u0646\u062f. \u062d\u0633\u0627\u0633\u06cc\u062a \u0641\u0631\u0645\u0627\u0646 \u0644\u0645\u0633\u06cc \u062f\u0631 \u0648\u06cc\u0631\u0627\u06cc\u0634\u06af\u0631 \u0686\u06cc\u062f\u0645\u0627\u0646 \u062a\u0646\u0638\u06cc\u0645 \u0645\u06cc\u200c\u0634\u0648\u062f."},
        {"Back","Voltar","Volver","Voltar","\u0628\u0627\u0632\u06af\u0634\u062a"},
        {"Choose a preset…","Escolher um preset…","Elegir un preset…","Escolher uma predefinição…","\u0627\u0646\u062a\u062e\u0627\u0628 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0622\u0645\u0627\u062f\u0647\u2026"},
        {"Save the current layout…","Salvar o layout atual…","Guardar la disposición actual…","Guardar a disposição atual…","\u0630\u062e\u06cc\u0631\u0647 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0641\u0639\u0644\u06cc\u2026"},
        {"Delete a saved preset…","Excluir um preset salvo…","Eliminar un preset guardado…","Eliminar uma predefinição guardada…","\u062d\u0630\u0641 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647\u2026"},
        {"LAYOUT PRESETS","PRESETS DE LAYOUT","PRESETS DE DISPOSICIÓN","PREDEFINIÇÕES DE DISPOSIÇÃO","\u0686\u06cc\u062f\u0645\u0627\u0646\u200c\u0647\u0627\u06cc \u0622\u0645\u0627\u062f\u0647"},
        {"CHOOSE A PRESET","ESCOLHER UM PRESET","ELEGIR UN PRESET","ESCOLHER UMA PREDEFINIÇÃO","\u0627\u0646\u062a\u062e\u0627\u0628 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0622\u0645\u0627\u062f\u0647"},
        {"Default, mirrored or accelerometer","Padrão, espelhado ou acelerômetro","Por defecto, reflejado o acelerómetro","Predefinido, espelhado ou acelerómetro","\u067e\u06cc\u0634\u200c\u0641\u0631\u0636\u060c \u0642\u0631\u06cc\u0646\u0647 \u06cc\u0627 \u0634\u062a\u0627\u0628\u200c\u0633\u0646\u062c"},
        {"SAVE CURRENT","SALVAR ATUAL","GUARDAR ACTUAL","GUARDAR ATUAL","\u0630\u062e\u06cc\u0631\u0647 \u0641\u0639\u0644\u06cc"},
        {"Create your own preset","Crie seu próprio preset","Crea tu propio preset","Crie a sua própria predefinição","\u0686\u06cc\u062f\u0645\u0627\u0646 \u0622\u0645\u0627\u062f\u0647 \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0627 \u0628\u0633\u0627\u0632\u06cc\u062f"},
        {"DELETE PRESET","EXCLUIR PRESET","ELIMINAR PRESET","ELIMINAR PREDEFINIÇÃO","\u062d\u0630\u0641 \u0686\u06cc\u062f\u0645\u0627\u0646"},
        {"Delete a saved layout","Excluir um layout salvo","Eliminar una disposición guardada","Eliminar uma disposição guardada","\u062d\u0630\u0641 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"},
        {"BACK","VOLTAR","VOLVER","VOLTAR","\u0628\u0627\u0632\u06af\u0634\u062a"},
        {"Back to Touch Controls","Voltar aos controles de toque","Volver a los controles táctiles","Voltar aos comandos táteis","\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u06a9\u0646\u062a\u0631\u0644\u200c\u0647\u0627\u06cc \u0644\u0645\u0633\u06cc"},
        {"CHOOSE A LAYOUT","ESCOLHER UM LAYOUT","ELEGIR UNA DISPOSICIÓN","ESCOLHER UMA DISPOSIÇÃO","\u0627\u0646\u062a\u062e\u0627\u0628 \u0686\u06cc\u062f\u0645\u0627\u0646"},
        {"Default button positions","Posições padrão dos botões","Posiciones por defecto de los botones","Posições predefinidas dos botões","\u062c\u0627\u06cc\u06af\u0627\u0647 \u067e\u06cc\u0634\u200c\u0641\u0631\u0636 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627"},
        {"Mirror the current layout horizontally","Espelhar o layout atual na horizontal","Reflejar horizontalmente la disposición actual","Espelhar a disposição atual na horizontal","\u0642\u0631\u06cc\u0646\u0647 \u0627\u0641\u0642\u06cc \u0686\u06cc\u062f\u0645\u0627\u0646 \u0641\u0639\u0644\u06cc"},
        {"Move steering to phone tilt","Passar a direção para a inclinação","Pasar la dirección a la inclinación","Passar a direção para a inclinação","\u0627\u0646\u062a\u0642\u0627\u0644 \u0641\u0631\u0645\u0627\u0646 \u0628\u0647 \u06a9\u062c \u06a9\u0631\u062f\u0646 \u06af\u0648\u0634\u06cc"},
        {"Current layout mirrored","Layout atual espelhado","Disposición actual reflejada","Disposição atual espelhada","\u0686\u06cc\u062f\u0645\u0627\u0646 \u0641\u0639\u0644\u06cc \u0642\u0631\u06cc\u0646\u0647 \u0634\u062f"},
        {"MY PRESET: ","MEU PRESET: ","MI PRESET: ","A MINHA PREDEFINIÇÃO: ","\u0686\u06cc\u062f\u0645\u0627\u0646 \u0645\u0646: "},
        {"Load the saved layout","Carregar o layout salvo","Cargar la disposición guardada","Carregar a disposição guardada","\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0686\u06cc\u062f\u0645\u0627\u0646 \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"},
        {"Preset loaded: ","Preset carregado: ","Preset cargado: ","Predefinição carregada: ","\u0686\u06cc\u062f\u0645\u0627\u0646 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0634\u062f: "},
        {"Back to presets","Voltar aos presets","Volver a los presets","Voltar às predefinições","\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0686\u06cc\u062f\u0645\u0627\u0646\u200c\u0647\u0627\u06cc \u0622\u0645\u0627\u062f\u0647"},
        {"SAVE PRESET","SALVAR PRESET","GUARDAR PRESET","GUARDAR PREDEFINIÇÃO","\u0630\u062e\u06cc\u0631\u0647 \u0686\u06cc\u062f\u0645\u0627\u0646"},
        {"Layout name","Nome do layout","Nombre de la disposición","Nome da disposição","\u0646\u0627\u0645 \u0686\u06cc\u062f\u0645\u0627\u0646"},
        {"Save","Salvar","Guardar","Guardar","\u0630\u062e\u06cc\u0631\u0647"},
        {"Enter a preset name","Digite um nome para o preset","Escribe un nombre para el preset","Introduza um nome para a predefinição","\u0646\u0627\u0645 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"},
        {"Preset saved: ","Preset salvo: ","Preset guardado: ","Predefinição guardada: ","\u0686\u06cc\u062f\u0645\u0627\u0646 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f: "},
        {"No saved custom presets","Nenhum preset personalizado salvo","No hay presets personalizados guardados","Nenhuma predefinição personalizada guardada","\u0686\u06cc\u062f\u0645\u0627\u0646 \u0633\u0641\u0627\u0631\u0634\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647\u200c\u0627\u06cc \u0646\u06cc\u0633\u062a"},
        {"Delete this saved layout","Excluir este layout salvo","Eliminar esta disposición guardada","Eliminar esta disposição guardada","\u062d\u0630\u0641 \u0627\u06cc\u0646 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"},
        {"DELETE “","EXCLUIR “","ELIMINAR “","ELIMINAR “","\u062d\u0630\u0641 \u201c"},
        {"”?","”?","”?","”?","\u201d\u061f"},
        {"Only the saved preset will be deleted. The current layout will not change.","Só o preset salvo será excluído. O layout atual não muda.","Solo se eliminará el preset guardado. La disposición actual no cambia.","Só a predefinição guardada será eliminada. A disposição atual não muda.","\u0641\u0642\u0637 \u0686\u06cc\u062f\u0645\u0627\u0646 \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647 \u062d\u0630\u0641 \u0645\u06cc\u200c\u0634\u0648\u062f. \u0686\u06cc\u062f\u0645\u0627\u0646 \u0641\u0639\u0644\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u0646\u0645\u06cc\u200c\u06a9\u0646\u062f."},
        {"Delete","Excluir","Eliminar","Eliminar","\u062d\u0630\u0641"},
        {"Preset deleted","Preset excluído","Preset eliminado","Predefinição eliminada","\u0686\u06cc\u062f\u0645\u0627\u0646 \u062d\u0630\u0641 \u0634\u062f"},
        {"Layout: ","Layout: ","Disposición: ","Disposição: ","\u0686\u06cc\u062f\u0645\u0627\u0646: "},
        {"Screen: menu","Tela: menu","Pantalla: menú","Ecrã: menu","\u0635\u0641\u062d\u0647: \u0645\u0646\u0648"},
        {"Tap a button on the screen","Toque em um botão na tela","Toca un botón de la pantalla","Toque num botão no ecrã","\u0631\u0648\u06cc \u062f\u06a9\u0645\u0647\u200c\u0627\u06cc \u062f\u0631 \u0635\u0641\u062d\u0647 \u0628\u0632\u0646\u06cc\u062f"},
        {"Element: —","Elemento: —","Elemento: —","Elemento: —","\u0639\u0646\u0635\u0631: \u2014"},
        {"D-pad","Direcional","Cruceta","Direcional","\u062f\u06a9\u0645\u0647\u200c\u0647\u0627\u06cc \u062c\u0647\u062a\u06cc"},
        {"Action: ","Ação: ","Acción: ","Ação: ","\u0639\u0645\u0644\u06a9\u0631\u062f: "},
        {"% of screen","% da tela","% de la pantalla","% do ecrã","\u066a \u0627\u0632 \u0635\u0641\u062d\u0647"},
        {"Element: shared ","Elemento: compartilhado ","Elemento: compartido ","Elemento: partilhado ","\u0639\u0646\u0635\u0631: \u0645\u0634\u062a\u0631\u06a9 "},
        {"Pedal","Pedal","Pedal","Pedal","\u067e\u062f\u0627\u0644"},
        {"Steering","Direção","Dirección","Direção","\u0641\u0631\u0645\u0627\u0646"},
        {"Button","Botão","Botón","Botão","\u062f\u06a9\u0645\u0647"},
        {"stick: left / right","analógico: esquerda / direita","stick: izquierda / derecha","manípulo: esquerda / direita","\u0627\u0633\u062a\u06cc\u06a9: \u0686\u067e / \u0631\u0627\u0633\u062a"},
        {"virtual wheel","volante virtual","volante virtual","volante virtual","\u0641\u0631\u0645\u0627\u0646 \u0645\u062c\u0627\u0632\u06cc"},
        {"buttons ← →","botões ← →","botones ← →","botões ← →","\u062f\u06a9\u0645\u0647\u200c\u0647\u0627\u06cc \u2190 \u2192"},
        {"strip","faixa","franja","faixa","\u0646\u0648\u0627\u0631"},
        {"Strip (smooth steering)","Faixa (direção suave)","Franja (dirección suave)","Faixa (direção suave)","\u0646\u0648\u0627\u0631 (\u0641\u0631\u0645\u0627\u0646 \u0646\u0631\u0645)"},
        {"Virtual wheel","Volante virtual","Volante virtual","Volante virtual","\u0641\u0631\u0645\u0627\u0646 \u0645\u062c\u0627\u0632\u06cc"},
        {"Split zones ← / →","Zonas divididas ← / →","Zonas divididas ← / →","Zonas divididas ← / →","\u0646\u0627\u062d\u06cc\u0647\u200c\u0647\u0627\u06cc \u062c\u062f\u0627 \u2190 / \u2192"},
        {"Steering type","Tipo de direção","Tipo de dirección","Tipo de direção","\u0646\u0648\u0639 \u0641\u0631\u0645\u0627\u0646"},
        {"Binding","Atribuição","Asignación","Atribuição","\u062a\u062e\u0635\u06cc\u0635"},
        {"Both the view and the mirror buttons were not found on this screen","Os botões de câmera e retrovisor não estão nesta tela","No hay botones de vista ni de retrovisor en esta pantalla","Os botões de câmara e retrovisor não estão neste ecrã","\u062f\u06a9\u0645\u0647\u200c\u0647\u0627\u06cc \u062f\u06cc\u062f \u0648 \u0622\u06cc\u0646\u0647 \u062f\u0631 \u0627\u06cc\u0646 \u0635\u0641\u062d\u0647 \u0646\u06cc\u0633\u062a\u0646\u062f"},
        {"View and mirror button positions swapped","Posições dos botões de câmera e retrovisor trocadas","Posiciones de los botones de vista y retrovisor intercambiadas","Posições dos botões de câmara e retrovisor trocadas","\u062c\u0627\u06cc\u06af\u0627\u0647 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627\u06cc \u062f\u06cc\u062f \u0648 \u0622\u06cc\u0646\u0647 \u0639\u0648\u0636 \u0634\u062f"},
        {"Main elements can only be moved and resized; only added buttons and regular buttons can be deleted.","Elementos principais só podem ser movidos e redimensionados; só botões adicionados e comuns podem ser excluídos.","Los elementos principales solo se pueden mover y redimensionar; solo se pueden eliminar botones añadidos y normales.","Os elementos principais só podem ser movidos e redimensionados; só botões adicionados e normais podem ser eliminados.","\u0639\u0646\u0627\u0635\u0631 \u0627\u0635\u0644\u06cc \u0641\u0642\u0637 \u062c\u0627\u0628\u0647\u200c\u062c\u0627 \u0648 \u062a\u063a\u06cc\u06cc\u0631 \u0627\u0646\u062f\u0627\u0632\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f\u061b \u0641\u0642\u0637 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627\u06cc \u0627\u0641\u0632\u0648\u062f\u0647 \u0648 \u0645\u0639\u0645\u0648\u0644\u06cc \u062d\u0630\u0641 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f."},
        {"Cross","Xis","Equis","Xis","\u0636\u0631\u0628\u062f\u0631"},
        {"Circle","Círculo","Círculo","Círculo","\u062f\u0627\u06cc\u0631\u0647"},
        {"Square","Quadrado","Cuadrado","Quadrado","\u0645\u0631\u0628\u0639"},
        {"Triangle","Triângulo","Triángulo","Triângulo","\u0645\u062b\u0644\u062b"},
        {"START","START","START","START","\u0627\u0633\u062a\u0627\u0631\u062a"},
        {"SELECT","SELECT","SELECT","SELECT","\u0633\u0644\u06a9\u062a"},
        {"Up","Cima","Arriba","Cima","\u0628\u0627\u0644\u0627"},
        {"Down","Baixo","Abajo","Baixo","\u067e\u0627\u06cc\u06cc\u0646"},
        {"Left","Esquerda","Izquierda","Esquerda","\u0686\u067e"},
        {"Right","Direita","Derecha","Direita","\u0631\u0627\u0633\u062a"},
        {"Gas (R2, analog)","Acelerador (R2, analógico)","Acelerador (R2, analógico)","Acelerador (R2, analógico)","\u06af\u0627\u0632 (R2\u060c \u0622\u0646\u0627\u0644\u0648\u06af)"},
        {"Brake (L2, analog)","Freio (L2, analógico)","Freno (L2, analógico)","Travão (L2, analógico)","\u062a\u0631\u0645\u0632 (L2\u060c \u0622\u0646\u0627\u0644\u0648\u06af)"},
        {"Shift up","Subir marcha","Subir marcha","Subir mudança","\u062f\u0646\u062f\u0647 \u0628\u0627\u0644\u0627"},
        {"Shift down","Reduzir marcha","Bajar marcha","Reduzir mudança","\u062f\u0646\u062f\u0647 \u067e\u0627\u06cc\u06cc\u0646"},
        {"Previous track (playlist)","Faixa anterior (playlist)","Pista anterior (lista)","Faixa anterior (playlist)","\u0622\u0647\u0646\u06af \u0642\u0628\u0644\u06cc (\u0641\u0647\u0631\u0633\u062a)"},
        {"Next track (playlist)","Próxima faixa (playlist)","Pista siguiente (lista)","Faixa seguinte (playlist)","\u0622\u0647\u0646\u06af \u0628\u0639\u062f\u06cc (\u0641\u0647\u0631\u0633\u062a)"},
        {"+ Button","+ Botão","+ Botón","+ Botão","+ \u062f\u06a9\u0645\u0647"},
        {"Swap view/mirror","Trocar câmera/retrovisor","Cambiar vista/retrovisor","Trocar câmara/retrovisor","\u062a\u0639\u0648\u06cc\u0636 \u062f\u06cc\u062f/\u0622\u06cc\u0646\u0647"},
        {"Reset opacity","Restaurar opacidade","Restablecer opacidad","Repor opacidade","\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u0634\u0641\u0627\u0641\u06cc\u062a"},
        {"Track map","Mapa da pista","Mapa del circuito","Mapa da pista","\u0646\u0642\u0634\u0647 \u067e\u06cc\u0633\u062a"},
        {"Laps and time","Voltas e tempo","Vueltas y tiempo","Voltas e tempo","\u062f\u0648\u0631 \u0648 \u0632\u0645\u0627\u0646"},
        {"Records","Recordes","Récords","Recordes","\u0631\u06a9\u0648\u0631\u062f\u0647\u0627"},
        {"Speed / revs / gear","Velocidade / giros / marcha","Velocidad / revoluciones / marcha","Velocidade / rotações / mudança","\u0633\u0631\u0639\u062a / \u062f\u0648\u0631 \u0645\u0648\u062a\u0648\u0631 / \u062f\u0646\u062f\u0647"},
        {"Turbo","Turbo","Turbo","Turbo","\u062a\u0648\u0631\u0628\u0648"},
        {"Tyres","Pneus","Neumáticos","Pneus","\u0644\u0627\u0633\u062a\u06cc\u06a9\u200c\u0647\u0627"},
        {"Start countdown","Contagem da largada","Cuenta atrás de salida","Contagem da partida","\u0634\u0645\u0627\u0631\u0634 \u0645\u0639\u06a9\u0648\u0633 \u0634\u0631\u0648\u0639"},
        {"Warnings","Avisos","Avisos","Avisos","\u0647\u0634\u062f\u0627\u0631\u0647\u0627"},
        {"Split time","Tempo parcial","Tiempo parcial","Tempo parcial","\u0632\u0645\u0627\u0646 \u0645\u06cc\u0627\u0646\u06cc"},
        {"Replay caption","Legenda do replay","Rótulo de la repetición","Legenda da repetição","\u0639\u0646\u0648\u0627\u0646 \u0628\u0627\u0632\u067e\u062e\u0634"},
    };

    /**
     * This field must stay below ROWS. Static fields initialize in textual order, so build sees
     * the filled table only because ROWS is assigned first. If this line moved above ROWS, build
     * would iterate a null array and throw NullPointerException. That would surface as
     * ExceptionInInitializerError on first use of the class, and the class would stay unusable
     * afterwards. Any other exception thrown inside build has the same effect.
     */
    private static final HashMap<String, String>[] MAPS = build();

    /**
     * The suppression covers the raw array creation below. Java cannot create an array of a
     * parameterized type, so a raw HashMap array is allocated and assigned to the generic array
     * type, which the compiler reports as an unchecked conversion. The only maps ever stored in it
     * are the String-to-String maps that build creates itself.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, String>[] build() {
        // The array has five slots so that a language code indexes it directly, matching the
        // column index used in each row. Slot 0 corresponds to the English column and is left null
        // because English needs no lookup. get never reaches slot 0, since it rejects codes below
        // 1.
        HashMap<String, String>[] m = new HashMap[5];
        // The loop covers columns 1 through 4, one map per column. Every row must therefore hold
        // at least five entries. A shorter row would throw ArrayIndexOutOfBoundsException here,
        // inside class initialization, and make the whole class fail to load.
        for (int lang = 1; lang < 5; lang++) {
            // Each language gets its own map, filled from the same rows in the same order, so all
            // four maps end up with the same key set.
            HashMap<String, String> hm = new HashMap<>();
            // The key is column 0 taken verbatim, so matching is case- and whitespace-sensitive:
            // "Reset", "RESET" and "Reset all" are three separate keys, and "Tracks: " matches
            // only with its trailing space. If two rows ever share the same English text, put
            // replaces the earlier value, so the later row wins in every language. Worked example:
            // the "Reset" row stores "Restaurar" for lang 1, "Restablecer" for lang 2 and "Repor"
            // for lang 3. The "Cancel" row stores "Cancelar" for all three.
            for (String[] row : ROWS) hm.put(row[0], row[lang]);
            // The finished map is stored at the index equal to its column number, which is what
            // lets get use the caller's language code as the array index without translation.
            m[lang] = hm;
        }
        // The returned array becomes MAPS. From here on, both the array and its maps are only
        // read, so the String references copied out of ROWS stay the same objects for the life of
        // the class.
        return m;
    }

    /** Returns the translation for {@code englishKey} in {@code lang} (1=BR,2=ES,3=PT,4=FA), or null
     *  if absent (caller keeps the English). */
    static String get(int lang, String englishKey) {
        // This check guards both the array bounds and the null slot 0. A code of 0, or anything
        // outside 1..4 such as 5 or -1, returns null, which callers treat as keeping the English
        // text. Without it, a code of 0 would throw NullPointerException on the empty slot, and 5
        // would throw ArrayIndexOutOfBoundsException.
        if (lang < 1 || lang > 4) return null;
        // HashMap.get returns null when no row has this key. It also returns null for a null key,
        // because no null key is ever stored. An unknown string and a missing translation
        // therefore look the same to the caller. Examples: get(2, "Done") yields "Hecho", get(3,
        // "Done") yields "Concluído", and get(1, "done") yields null because case differs. Several
        // keys are fragments: "Tracks added: " maps to "Faixas adicionadas: " for lang 1, and a
        // quoted folder message is split into an opening-quote key and a trailing-sentence key.
        // Text already joined with runtime values will not match unless it is looked up piece by
        // piece. The maps are fully built before any thread can call get, and they are never
        // modified afterwards, so concurrent reads see complete maps.
        return MAPS[lang].get(englishKey);
    }
}
