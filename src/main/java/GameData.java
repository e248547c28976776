/**
 * Holds the game's fixed tables as interface constants, which Java makes implicitly public, static
 * and final, so any class can read them as GameData fields or inherit them by implementing the
 * interface. Six positions run in parallel through sizes, routes and spawns: each position pairs
 * one square size with two lists of placed units, one using constants such as PEASANT and SOLDIER,
 * the other constants such as GOBLIN and SKELETON. The texts table gives display strings in two
 * languages under identical indices. Only routes is computed, by a static helper run once while
 * the interface initializes; every other table is a plain literal.
 */
public interface GameData {
    /**
     * Three rows of four int values each; final fixes only the array references, so any caller can
     * still overwrite entries, and every later reader sees that change.
     */
    public static final int[][] colors = new int[][]{{15256267, 15241876, 15362669, 15220290}, {15259063, 15190684, 15384701, 15578460}, {11130802, 8900757, 6212466, 3784018}};
    /**
     * Six pairs whose two numbers are equal, growing 8, 12, 12, 16, 16, 20, one pair per group of
     * routes and spawns; in every group, each entry's first two numbers are non-negative and below
     * its pair, e.g. group 0 is 8 by 8 and its largest such number is 6.
     */
    public static final int[][] sizes = new int[][]{{8, 8}, {12, 12}, {12, 12}, {16, 16}, {16, 16}, {20, 20}};
    /**
     * Nine four-value entries stored as bytes; the largest value is 69, inside the signed byte
     * range of -128 to 127, and a literal above 127 in this initializer would not compile without
     * a cast.
     */
    public static final byte[][] frames = new byte[][]{{0, 0, 20, 20}, {40, 0, 7, 7}, {40, 13, 6, 7}, {60, 0, 9, 6}, {69, 0, 9, 6}, {60, 6, 9, 6}, {69, 6, 9, 6}, {60, 12, 6, 6}, {67, 12, 6, 6}};
    /**
     * Four steps along one axis: indices 0 and 2 give -1 and +1, indices 1 and 3 give 0, so any
     * index from 0 to 3 yields a step of magnitude at most one.
     */
    public static final int[] dirX = new int[]{-1, 0, 1, 0};
    /**
     * Static fields initialize in textual order, and buildRoutes reads none of the other fields
     * here, so moving this line among them does not change its value.
     */
    public static final int[][][] routes = buildRoutes();
    /**
     * Six groups, each entry being two integers followed by a Unit constant, with 2, 5, 6, 7, 8
     * and 10 entries; group 5, the one paired with the 20 by 20 size, holds the only VAMPIRE entry
     * in the table.
     */
    public static final int[][][] spawns = new int[][][]{{{4, 0, Unit.GOBLIN}, {5, 1, Unit.SKELETON}}, {{7, 4, Unit.BARBARIAN}, {7, 5, Unit.GOBLIN}, {5, 4, Unit.GOBLIN}, {8, 2, Unit.SKRUT}, {8, 10, Unit.SLIME}}, {{6, 3, Unit.GIANT}, {9, 3, Unit.GOBLIN}, {4, 1, Unit.GOBLIN}, {9, 6, Unit.SKELETON}, {11, 7, Unit.SNAKE}, {0, 4, Unit.SPIDER}}, {{1, 3, Unit.GIANT}, {2, 2, Unit.SKELETON_DRAGON}, {6, 4, Unit.SPIDER}, {9, 2, Unit.WOLF}, {10, 9, Unit.SKRUT}, {13, 6, Unit.SKRUT}, {15, 3, Unit.SKELETON}}, {{3, 2, Unit.SKELETON_DRAGON}, {4, 4, Unit.HYDRA}, {6, 3, Unit.SKRUT}, {7, 5, Unit.BARBARIAN}, {9, 7, Unit.WOLF}, {10, 5, Unit.WOLF}, {12, 3, Unit.SLIME}, {11, 7, Unit.SKELETON}}, {{11, 6, Unit.VAMPIRE}, {12, 7, Unit.GIANT}, {10, 7, Unit.HYDRA}, {16, 8, Unit.SKRUT}, {14, 12, Unit.SPIDER}, {9, 13, Unit.BARBARIAN}, {11, 15, Unit.GOBLIN}, {17, 11, Unit.SKELETON_DRAGON}, {4, 9, Unit.HYDRA}, {6, 12, Unit.WOLF}}};
    /**
     * Two rows of strings, the first in English and the second in Czech, in the same order so that
     * one index gives the same message in both: index 0 is each row's first menu entry and index
     * 16 is each row's own language label. Adding or removing an entry in one row without the same
     * change at the same index in the other shifts every later lookup in that row. Each row lists
     * its unit names in two runs split by an empty string, and many empty strings sit between
     * paragraphs of the longer help and story passages.
     */
    public static final String[][] texts = new String[][]{{"New Game", "Load Game", "Options", "Help", "About", "Exit", "Back to game", "Title", "Sound", "Back", "On", "Off", "Yes", "No", "Ok", "Loading ...", "English - Anglicky", "Enemy is approaching. Stop him. Good luck.", "First attack beated back. Village was saved from pillage. Than you was visited by Ratalus. He told you about fateful drink of evils. He hear, that evils found scroll of spell, but they did not be able to understand it. They thought it as some kind of recipe. So this way drink, which mede them weaker, was created. In this one, the Becher power is hidden. Spirit of the BecherKingdom is still with us. Now we will attack on evils camp in nearby forest!", "Enemy camp was destroyed. Ents join us. With their power, we destroy enemy fortress!", "Fortress was destroyed. Great threat was ward off. But message come - evils recovered and forage villages on the North. Hurry, stop them!", "No time to rest, great army is nearing to mountain pass. It can not achieve the kingdom. Stop it for any cost!", "Now we are free to enter land of evils. Scouts reports, that dominator of evils - ancient Vampire - send for survivals of his sometimes powerful army around his castle. We must stop him for ever!", "Wizard", "Ent", "Dragon", "Dwarf", "Eddy", "Soldier", "Angel", "Eagle", "Swordsman", "Golem", "Peasant", "", "Wolf", "Snake", "Goblin", "Skeleton Dragon", "Slime", "Barbar", "Skrut", "Hydra", "Giant", "Skeleton", "Spider", "Vampire", "Cave", "Stonehange", "Ruin", "Village", "Castle", "Mountains", "Hills", "Forest", "River", "Bridge", "Grass", "Attack", "Defense", "Life", "Move", "Special", "Return to main menu?", "Are you sure?", "Do you really want to start new game? Your currantly position will be erased.", "New turn.", "BecherKingdom ", "", "", "Game objective is lead your army, win all battles to free Becher Kingdom.", "", "In each turn can each unit make move and-or attack. If unit make some action and than is de-selected, it can not play any more in this turn. If unit make no action, so it is healed for 1 life in next turn.", "", "", "Controls ", "", "Up-2, Down-8, Right-4, Left-8,  -  moving with cursor.", "Fire-5  -  select-deselect of unit, move, attack of unit.", "Left Softkey  -  enter ingame menu.", "Right softkey  -  next Turn.", "", "", "Enjoy ", "", "Kestrel ", "", "Programming and graphics ", "   Alex Rowan ", "   contact@mail.example ", "", "", "Created by KESTREL for BecherGame 2007. All rights reserved. ", "Version 1.0 ", "The most powerfull wizards created strong spell to transport capital to another world to protect royal family. The spell was written to scroll, which was carefully protected for a many centuries.", "", "When horde of evils attack the kingdom, Solian, old wizard, invoke the spell to protect prince Lanis. But Solian died in incoming fightings. Scroll was lost.", "", "Without prince, kingdom fell. Country was occupied by bands of evils. All the hope died.", "", "", "After long years of misery, force of evils was going to be weaker. There was rumours about drink, which was consumed a lot by hordes. It caused fury and insanity. Evils starts to fight among yourselves. Rumours about curse of Solian appears.", "In the middle of the night, You was awoked by voice.", "", "", "Get up, action time is coming.", "", "   Who are you?", "", "I am Ratalus, ex-apprentice of old Solian. Evils are weaker, it is time to return to Becher kingdom its last glory.", "", "   There is no Becher Kingdom any more, you fool. Let me sleep!.", "", "SHUT UP AND LISTEN! NO TIME TO CRY! EVILS ARE COMING TO VILLAGE! NO ONE NEED TO ALREADY DIE!", "", "   What to do? I am alone.", "", "Some loyals came on my call. Just they are towards to the village. With they help, you will win!", "Enemies are beated. After search of Vampire castle, you found lost scroll. Than Ratalus summoned capital of Becher Kingdom back. Prince Lanis established the rule, and resolutely seat on the throne.", "", "For your worth, prince gives you land of evils. There is a lot of work to transform it to beautiful place to live. But this is a different story."}, {"Nová hra", "Nahrát hru", "Nastavení", "Pomoc", "O hře", "Konec", "Zpět do hry", "Hlavní menu", "Zvuk", "Zpět", "Zapnut", "Vypnut", "Ano", "Ne", "Ok", "Nahrávám ...", "Česky - Czech", "Nepřítel se blíží. Svolej jednotky a zastav jej. Hodně štěstí.", "První útok byl odražen. Vesnice byla ušetřena drancování. Následně tě navštívil Ratalus a pověděl ti o osudném nápoji zkažených. Dozvěděl se že zkažení našli svitek s kouzlem, ale nebyli schopni jej pochopit. Považovali jej za recept. Tak vznikl nápoj, který je tak oslabuje. Je v něm ukryta síla Becherova, proto je pro ně tak škodlivý. Duch Becherova je stále s námi. Zaútočíme na tábor zkažených, ležící v blízkém lese!", "Tábor nepřátel byl zničen. Přidali se k nám Enti. S jejich pomocí vytáhneme na nepřátelskou pevnost!", "Pevnost byla zničena. Velká hrozba byla zažehnána. Přišly ale zprávy že zkažení sebrali síly a plundrují vesnice na severu. Rychle je zastav!", "Není čas odpočívat, k horskému průsmyku se blíží obrovská armáda. Nesmí se dostat do království. Za každou cenu ji zastav!", "Cesta do země zkažených je volná. Zvědové hlásí, že vládce zkažených - prastarý upír - svolává kolem svého hradu poslední zbytky kdysi mocné armády. Musíme jej zničit jednou provždy!", "Čaroděj", "Ent", "Drak", "Trpaslík", "Vír", "Voják", "Anděl", "Orel", "Šermíř", "Golem", "Rolník", "", "Vlk", "Had", "Skřet", "Kostěný drak", "Slimák", "Barbar", "Skrut", "Hydra", "Obr", "Kostlivec", "Pavouk", "Upír", "Jeskyně", "Obětiště", "Ruiny", "Vesnice", "Hrad", "Hory", "Kopce", "Les", "Řeka", "Most", "Tráva", "Útok", "Obrana", "Život", "Pohyb", "Speciální", "Vrátit se do hlavního menu?", "Jsi si jistý?", "Opravdu začít novou hru? Současná pozice bude ztracena.", "Nový tah.", "BecherKingdom ", "", "", "Cílem hry je vést svou armádu, vybojovat všechny bitvy a tak osvobodit království Becherov.", "", "V jednom kole může každá jednotka provést pohyb a-nebo útok. Pokud s jednotkou byla provedena nějaká akce, a jednotka je odznačena, nemůže už v tomto kole dál hrát. Pokud jednotka v kole neprovede žádnou akci, bude v příštím vyléčena o 1 život.", "", "", "Ovládání ", "", "Nahoru-2, Dolů-8, Vpravo-4, Vlevo-8,  -  pohyb kurzorem.", "Akce-5  -  označení-odoznačení jednotky, přesun jednotky na pohybové pole, zaútočení.", "Levé funkční tlačítko  -  vstup do menu.", "Pravé funkční tlačítko  -  další tah.", "", "", "Příjemnou zábavu ", "", "Kestrel ", "", "Program a grafika ", "   Alex Rowan ", "   contact@mail.example ", "", "", "Vyrobila KESTREL pro BecherGame 2007. Všechna práva vyhrazena. ", "Verze 1.0 ", "Na ochranu království vytvořili nejsilnější čarodějové mocné kouzlo, kterým byli schopni přenést hlavní město do jiného světa, aby tak ochránili královskou rodinu. Kouzlo bylo přeneseno na pergamen, který byl pečlivě chráněn po mnoho století.", "", "Když horda zkažených napadla království, starý čaroděj Solian, aby ochránil prince Lanise, použil kouzlo. V nastávajících bojích však Solian zemřel. Svitek byl ztracen.", "", "Bez prince království padlo. Po kraji se roztáhly tlupy zkažených. Všechna naděje odumřela.", "", "", "Po dlouhých letech strádání, začal nátlak zkažených oslabovat. Zlí jazykové tvrdí, že za to může nápoj, kterému se hordy oddaly. Způsoboval návaly šílenství a agrese. Zkažení začali válčit mezi sebou. Začalo se mluvit o prokletí seslané před svou smrtí čarodějem Solianem.", "Uprostřed noci jsi byl probuzen hlasem.", "", "", "Vstávej, nastává čas činů.", "", "   Kdo jsi?", "", "Jsem Ratalus, bývalý učedník starého Soliana. Zkažení slábnou, je čas navrátit Becherovu jeho bývalou slávu.", "", "   Žádný Becherov už není, blázne. Nech mě spát!", "", "MLČ A POSLOUCHEJ! NENÍ ČAS NA PLÁČ! K VESNICI SE BLÍŽÍ ZKAŽENÍ! UŽ NEMUSÍ UMÍRAT DALŠÍ LIDÉ!", "", "   Co mám dělat? Jsem sám.", "", "Na mé volání přišlo pár věrných, právě se stahují k vesnici. S jejich pomocí zvítězíš!", "Nepřátelé byli poraženi. Po prohledání hradu upíra jsi nalezl ztracené kouzlo. S jeho pomocí Ratalus přivolal zpět hlavní město Becherova. Princ Lanis nastolil v království pořádek, a pevně dosedl na trůn.", "", "Odměnou ti byla darována země zkažených. Zbývá ješte spousta práce vytvořit z ní nádherný kraj. Ale to už je jiný příběh."}};

    /**
     * Builds a new array on every call, so calling it again neither returns nor changes the one
     * stored in routes; as an interface method it is implicitly public and needs Java 8 or later.
     */
    static int[][][] buildRoutes() {

        int[] offsets = {-3, -2, -1, 0, 1, 2, 3, 2, 1, 0, -1, -2};
        // Six groups with 3, 5, 8, 9, 9 and 11 entries of two integers plus a Unit constant; every
        // group's first two values stay inside the matching sizes pair, e.g. group 5's {18, 18}
        // and {17, 19} fall within 20 by 20, and a new entry keeps that bound only if both values
        // are below its pair.
        int[][][] routes = new int[][][]{{{1, 5, Unit.PEASANT}, {3, 6, Unit.PEASANT}, {1, 6, Unit.SOLDIER}},
            {{0, 11, Unit.PEASANT}, {1, 11, Unit.DWARF}, {1, 10, Unit.SOLDIER}, {2, 11, Unit.SOLDIER}, {0, 8, Unit.SWORDSMAN}},
            {{8, 9, Unit.DWARF}, {7, 10, Unit.ENT}, {6, 9, Unit.PEASANT}, {6, 11, Unit.SOLDIER},
            {10, 9, Unit.ENT}, {11, 10, Unit.SOLDIER}, {11, 8, Unit.PEASANT}, {9, 11, Unit.EDDY}},
            {{2, 14, Unit.EAGLE}, {0, 13, Unit.SOLDIER}, {6, 12, Unit.PEASANT}, {9, 13, Unit.DWARF},
            {12, 12, Unit.DWARF}, {14, 12, Unit.ENT}, {4, 15, Unit.PEASANT}, {3, 14, Unit.PEASANT}, {12, 15, Unit.GOLEM}},
            {{4, 12, Unit.GOLEM}, {2, 11, Unit.ENT}, {5, 11, Unit.EAGLE}, {7, 12, Unit.EAGLE},
            {8, 13, Unit.SWORDSMAN}, {10, 13, Unit.SOLDIER}, {8, 15, Unit.DWARF}, {1, 14, Unit.DRAGON}, {11, 14, Unit.PEASANT}},
            {{1, 13, Unit.DRAGON}, {3, 15, Unit.ANGEL}, {5, 16, Unit.DWARF}, {8, 16, Unit.EAGLE},
            {10, 17, Unit.ENT}, {14, 17, Unit.GOLEM}, {16, 16, Unit.SWORDSMAN}, {18, 18, Unit.SWORDSMAN},
            {7, 19, Unit.WIZARD}, {4, 18, Unit.DRAGON}, {17, 19, Unit.SOLDIER}}};
        // The field initializer for routes stores this reference, and that stored array is the one
        // every reader of routes sees for the rest of the run.
        return routes;
    }
}
